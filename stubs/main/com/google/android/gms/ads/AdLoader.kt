// Stand-in for Google Mobile Ads' AdLoader, written for this app (the ad service is not part of
// this build): a native-ad loader that never delivers an ad.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor() {
    /** Serves no ad: the native-ad listener is never called. */
    fun loadAd(adRequest: AdRequest) {}

    @Suppress("UNUSED_PARAMETER")
    class Builder(context: Context, adUnitId: String) {
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder = this
        fun build(): AdLoader = AdLoader()
    }
}
