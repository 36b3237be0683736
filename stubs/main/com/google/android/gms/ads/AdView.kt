// Stand-in for Google Mobile Ads' AdView, written for this app (the ad service is not part of
// this build): an empty banner view that keeps its size and never shows an ad.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

class AdView(context: Context) : View(context) {
    var adUnitId: String = ""
    private var adSize: AdSize? = null

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
        requestLayout()
    }

    /** Serves no ad. */
    fun loadAd(adRequest: AdRequest) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        val size = adSize
        setMeasuredDimension(
            resolveSize(((size?.widthDp ?: 0) * density).toInt(), widthMeasureSpec),
            resolveSize(((size?.heightDp ?: 0) * density).toInt(), heightMeasureSpec)
        )
    }
}
