// Stand-in for Google Mobile Ads' AdLoader, written for this app (the ad service is not part of
// this build): a native-ad loader that never delivers an ad and reports the failure.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(private val adListener: AdListener?) {
    /** Serves no ad: the native-ad listener is never called; the ad listener hears of the failure on the main thread. */
    fun loadAd(adRequest: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(LoadAdError(NO_FILL, "No ad: the ad service is not part of this build"))
        }
    }

    @Suppress("UNUSED_PARAMETER")
    class Builder(context: Context, adUnitId: String) {
        private var adListener: AdListener? = null
        /**
         * Drops the listener; the library calls it for each loaded ad.
         */
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder = this
        fun withAdListener(listener: AdListener): Builder = apply { adListener = listener }
        fun build(): AdLoader = AdLoader(adListener)
    }

    private companion object {
        const val NO_FILL = 3
    }
}
