// Stand-in for Google Mobile Ads' AdSize, written for this app (the ad service is not part of
// this build): the banner size an AdView keeps.
package com.google.android.gms.ads

class AdSize private constructor(internal val widthDp: Int, internal val heightDp: Int) {
    companion object {
        /**
         * Only BANNER here; the library defines further sizes.
         */
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
