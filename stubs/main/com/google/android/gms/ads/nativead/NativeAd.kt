// Stand-in for Google Mobile Ads' NativeAd, written for this app (the ad service is not part of
// this build): the texts a native-ad template shows. None is ever served.
package com.google.android.gms.ads.nativead

class NativeAd(val headline: String?, val body: String?, val callToAction: String?) {
    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
