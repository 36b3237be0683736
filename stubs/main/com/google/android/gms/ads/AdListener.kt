// Stand-in for Google Mobile Ads' AdListener, written for this app (the ad service is not part of
// this build): what an ad loader reports besides a loaded ad.
package com.google.android.gms.ads

/**
 * Only the failure callback; the library's AdListener has more.
 */
abstract class AdListener {
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
