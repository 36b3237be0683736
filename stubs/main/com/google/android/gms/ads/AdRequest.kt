// Stand-in for Google Mobile Ads' AdRequest, written for this app (the ad service is not part of
// this build): an empty request object.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
