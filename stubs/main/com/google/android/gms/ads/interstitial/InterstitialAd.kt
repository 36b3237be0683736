// Stand-in for Google Mobile Ads' InterstitialAd, written for this app (the ad service is not
// part of this build): loading always fails, so no interstitial is ever shown.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAd {
    abstract fun show(activity: Activity)

    companion object {
        /** Answers [loadCallback].onAdFailedToLoad on the main thread; no ad is served. */
        @Suppress("UNUSED_PARAMETER")
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                loadCallback.onAdFailedToLoad(LoadAdError(NO_FILL, "No ad: the ad service is not part of this build"))
            }
        }

        private const val NO_FILL = 3
    }
}
