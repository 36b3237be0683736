package com.cyrelio.bhakti.ringtones

import android.app.Application
import com.cyrelio.bhakti.ringtones.utils.Constants
import com.onesignal.OneSignal
import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt's root for the activities and fragments; also starts OneSignal, which MainActivity asks for
 * the notification permission.
 */
@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    override fun onCreate() {
        super.onCreate()
        // Runs once per process before any activity starts, so MainActivity can rely on OneSignal
        // being initialized.
        OneSignal.initWithContext(this, Constants.ONESIGNAL_APP_ID)
    }
}
