// Stand-in for Google Mobile Ads' LoadAdError, written for this app (the ad service is not part
// of this build): why no ad was loaded.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String) {
    override fun toString() = "LoadAdError($code, $message)"
}
