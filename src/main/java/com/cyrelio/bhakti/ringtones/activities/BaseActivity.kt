/*
 * Holds shared activity behaviour for applying an audio file as the device's default sound, and
 * for the storage permission flow around downloads. setAsRingtone asks the media scanner to index
 * the file and, in the scan callback, sets the default ringtone, notification and alarm sounds for
 * whichever flags are true. For storage, askForStoragePermission chooses one of two dialogs. The
 * information dialog leads to the system request with STORAGE_PERMISSION_CODE, and a denial there
 * opens the final dialog, which sends the user to app settings. On Android 11 and later the
 * permission always counts as granted.
 */
package com.cyrelio.bhakti.ringtones.activities

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cyrelio.bhakti.ringtones.R
import com.cyrelio.bhakti.ringtones.utils.openAppSettings
import com.cyrelio.bhakti.ringtones.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

/**
 * The explicit AppCompatActivity argument makes the Hilt-generated Hilt_BaseActivity extend
 * AppCompatActivity, so subclasses get injection and AppCompat together.
 */
@AndroidEntryPoint(AppCompatActivity::class)
abstract class BaseActivity : Hilt_BaseActivity() {

    enum class DownloadType {
        RINGTONE,
        NOTIFICATION,
        ALARM,
        DOWNLOAD_ONLY
    }

    companion object {
        /**
         * onRequestPermissionsResult reacts only to results carrying this code, so other
         * permission requests from subclasses pass through untouched.
         */
        private const val STORAGE_PERMISSION_CODE = 4556
    }

    /**
     * The view model is scoped to the activity and is created lazily on first access.
     */
    val mainViewModel: MainViewModel by viewModels()

    /**
     * The flags are independent, so one call can set any combination of the three sounds,
     * including none. The scan is asynchronous, so this returns before any default changes.
     */
    fun setAsRingtone(
        filePath: String,
        setRingtone: Boolean,
        setNotification: Boolean,
        setAlarm: Boolean,
    ) {
        MediaScannerConnection.scanFile(this, arrayOf(filePath), null)
        { path, uri: Uri? ->
            if (!path.isNullOrEmpty() && uri != null) {
                // runCatching swallows any exception, such as a missing system-settings write
                // permission, and discards the failure. A throw while setting the ringtone also
                // skips the notification and alarm steps.
                runCatching {
                    if (setRingtone) {
                        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri)
                    }

                    if (setNotification) {
                        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, uri)
                    }

                    if (setAlarm) {
                        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, uri)
                    }
                }
            } else {
                // No scanned path or URI; fall back to a content URI built from the system default ringtone path
                Settings.System.DEFAULT_RINGTONE_URI.path?.let {
                    // The result is a MediaStore audio collection URI chosen from the path's
                    // location, not a URI for the scanned file.
                    val ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(
                        File(it).absolutePath
                    )

                    runCatching {
                        if (setRingtone) {
                            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, ringtoneUri)
                        }

                        if (setNotification) {
                            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, ringtoneUri)
                        }

                        if (setAlarm) {
                            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, ringtoneUri)
                        }
                    }
                }
            }
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results for other request codes are ignored.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // A denial, plain or permanent, sends the user to app settings through the final
            // dialog. An empty result array, which comes when the request is interrupted, is
            // ignored instead of being read as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showStoragePermissionFinalDialog()
            }
        }
    }

    fun isStoragePermissionGranted(): Boolean {
        // On API 30 and later no check is made, so callers never start the request flow there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            true
        } else {
            ActivityCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }


    fun askForStoragePermission() {
        // The rationale flag is true after an earlier plain denial, so the user goes straight to
        // settings instead of seeing the system prompt again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            showStoragePermissionFinalDialog()
        } else {
            // This covers a first request and also a permanently denied permission, where
            // requestPermissions returns at once with a denial and onRequestPermissionsResult
            // shows the final dialog.
            showStoragePermissionInformationDialog()
        }
    }


    private fun showStoragePermissionInformationDialog() {
        // Continue starts the system request. Not now closes the dialog and does nothing else.
        MaterialAlertDialogBuilder(this)
            .setMessage(getString(R.string.allow_storage_permission_to_download_ringtones))
            .setPositiveButton(getString(R.string.continue_)) { _, _ ->
                askForStoragePermissionsInner()
            }
            .setNegativeButton(getString(R.string.not_now), null)
            .show()
    }

    private fun showStoragePermissionFinalDialog() {
        // Continue leaves the app for its settings screen. No result comes back to this activity.
        MaterialAlertDialogBuilder(this)
            .setMessage(getString(R.string.storage_permission_is_not_granted_please_go_to_settings_and_allow_storage_permission_to_download_ringtones))
            .setPositiveButton(R.string.continue_) { _, _ ->
                openAppSettings()
            }
            .setNegativeButton(R.string.not_now, null)
            .show()
    }

    private fun askForStoragePermissionsInner() {
            // The outcome arrives in onRequestPermissionsResult, tagged with
            // STORAGE_PERMISSION_CODE.
            ActivityCompat.requestPermissions(this, arrayOf(WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION_CODE)
    }

}
