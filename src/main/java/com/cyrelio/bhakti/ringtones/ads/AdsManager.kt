/*
 * Wraps the Google Mobile Ads SDK to show banner, interstitial and native ads, reading every ad
 * unit ID from string resources. Interstitials work through one cached ad in mInterstitialAd.
 * loadInterstitialAd fills it asynchronously, and showInterstitialAd shows and clears it, then
 * starts the next load. If no load has finished yet, a show call only starts a load. Native ads
 * are either requested fresh into a TemplateView while a loading view is shown, or bound directly
 * from an ad the caller already holds.
 */
package com.cyrelio.bhakti.ringtones.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.cyrelio.bhakti.ringtones.R

object AdsManager {

    /**
     * Holds at most one ready interstitial; it is null before the first load completes, after a
     * failed load, and right after an ad is shown.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Builds a new AdView on every call and swaps it into the given container.
     */
    fun showBannerAd(activity: Activity, adViewLayout: FrameLayout) {

        // This is the fixed standard banner size, not a size computed from the screen width.
        val adaptiveSize = AdSize.BANNER
        // Instantiate an AdView view
        val adView = AdView(activity)
        adView.setAdSize(adaptiveSize)
        adView.adUnitId = activity.getString(R.string.admob_banner_id)

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // Clearing the container first keeps repeated calls from stacking several banners in it.
        adViewLayout.removeAllViews()
        adViewLayout.setBackgroundColor(Color.WHITE)
        adViewLayout.addView(adView)

    }

    /**
     * Returns at once; the result arrives later in the callback. If two loads overlap, whichever
     * callback fires last decides the cached ad.
     */
    fun loadInterstitialAd(context: Context) {

        val adRequest = AdRequest.Builder().build()
        val adUnit = context.getString(R.string.admob_screen_id)

        InterstitialAd.load(
            context,
            adUnit,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // A failed load leaves nothing cached, so the next show call only retries the
                    // load.
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            }
        )
    }

    /**
     * Each call starts a new load whether or not an ad was shown, so the next show usually has an
     * ad ready.
     */
    fun showInterstitialAd(activity: Activity) {
        if (mInterstitialAd != null) {
            // The shown ad is dropped, so a later call before the reload finishes does not
            // show the same instance again.
            mInterstitialAd!!.show(activity)
            mInterstitialAd = null
        }
        loadInterstitialAd(activity)
    }

    /**
     * The handler gets the ad only after it is bound and visible, so a caller can keep it for
     * loadPrecachedAd.
     */
    fun loadNativeAd(
        context: Context,
        template: TemplateView,
        loadingLayout: View,
        handler: (NativeAd) -> Unit
    ) {
        // The template stays hidden and the loading view shows until an ad arrives; on failure
        // the loading view is hidden too.
        template.visibility = View.GONE
        loadingLayout.visibility = View.VISIBLE
        val adUnit = context.getString(R.string.admob_native_id)

        val adLoader = AdLoader.Builder(context, adUnit)
            .forNativeAd { nativeAd ->
                val styles = NativeTemplateStyle.Builder().build()
                template.setStyles(styles)
                template.setNativeAd(nativeAd)
                template.visibility = View.VISIBLE
                loadingLayout.visibility = View.GONE
                handler(nativeAd)
            }
            .withAdListener(object : AdListener() {
                // On failure the template stays GONE, so nothing is shown in the ad's place.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    loadingLayout.visibility = View.GONE
                }
            })
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Makes no request and binds an already-loaded ad the same way the success path of
     * loadNativeAd does.
     */
    fun loadPrecachedAd(nativeAd: NativeAd, template: TemplateView, loadingLayout: View) {
        val styles = NativeTemplateStyle.Builder().build()
        template.setStyles(styles)
        template.setNativeAd(nativeAd)
        template.visibility = View.VISIBLE
        loadingLayout.visibility = View.GONE
    }

}
