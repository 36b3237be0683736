/*
 * Checks that the ringtone, notification and alarm buttons in a song's options dialog act only
 * when the write-settings app-op is allowed, download the song once and make the scanner's uri the
 * system default. CallingBackScanner replaces MediaScannerConnection.scanFile so the scan answers
 * synchronously, with a uri derived from the path or with null when failed is set. The test
 * compares each default against that same uriFor value. The order matters: three refusals first,
 * then one allowed set that downloads, then two sets that reuse the file, then a failed scan.
 */
package com.cyrelio.bhakti.ringtones

import android.app.AppOpsManager
import android.content.Context
import android.media.MediaScannerConnection
import android.media.MediaScannerConnection.OnScanCompletedListener
import android.media.RingtoneManager
import android.net.Uri
import android.os.Process
import android.view.View
import android.provider.Settings
import androidx.recyclerview.widget.RecyclerView
import com.cyrelio.bhakti.ringtones.adapters.SongsListAdapter
import com.cyrelio.bhakti.ringtones.db.DownloadedSongsData
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/** Calls back at once, as a device's scanner does later, with a content uri for the path, or none when [failed]. */
@Implements(MediaScannerConnection::class)
class CallingBackScanner {
    companion object {
        /**
         * Masking the hash to its low 24 bits keeps the id between 0 and 16777215, so the uri is
         * never negative and is the same for the same path. For example, a hashCode of -1 gives
         * 16777215.
         */
        fun uriFor(path: String): Uri = Uri.parse("content://media/external/audio/media/${path.hashCode() and 0xffffff}")
        /**
         * The companion holds this flag, so it is shared by every test that uses this shadow. The
         * test sets it back right after the click that needs it.
         */
        var failed = false

        @JvmStatic @Implementation
        fun scanFile(c: Context, paths: Array<String>, types: Array<String>?, cb: OnScanCompletedListener?) {
            // Each path gets exactly one callback, in order. With a null cb nothing is reported.
            paths.forEach { cb?.onScanCompleted(it, if (failed) null else uriFor(it)) }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CallingBackScanner::class])
class SetToneTest : ServerTest() {
    private fun default(type: Int) = RingtoneManager.getActualDefaultRingtoneUri(activity, type)

    private val types = listOf(RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM)

    @Test
    fun setsTonesOnlyWithWriteSettingsDownloadingFirst() {
        launch()
        val list = activity.findViewById<RecyclerView>(R.id.rvMain)
        waitUntil("first row") { list.findViewHolderForAdapterPosition(0) != null }
        val song = (list.adapter as SongsListAdapter).getDataList()[0]
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnMoreOptions).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val appOps = activity.getSystemService(AppOpsManager::class.java)
        // Sets the write-settings app-op for this app's uid and package, which the dialog's
        // buttons see on their next click.
        fun mode(m: Int) = shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.packageName, m)

        mode(AppOpsManager.MODE_ERRORED)
        // Cleared after launch so that only the requests caused by the tone buttons are counted.
        server.requests.clear()
        for (id in listOf(R.id.btnSetRingtone, R.id.btnSetNotificationTone, R.id.btnSetAlarmTone)) {
            dialog.findViewById<View>(id).performClick()
            // Every refused click must start the manage-write-settings screen. Each intent is
            // taken off the queue, so three are expected in all.
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        }
        types.forEach { assertNull(default(it)) }

        mode(AppOpsManager.MODE_ALLOWED)
        dialog.findViewById<View>(R.id.btnSetRingtone).performClick()
        // waitUntil keeps the main looper running while the download and the scan complete.
        waitUntil("ringtone set") { default(RingtoneManager.TYPE_RINGTONE) != null }
        // One download in all: none started without the permission.
        assertEquals(listOf("/" + song.song_url), server.requests)
        val stored = DownloadedSongsData(activity)
        waitUntil("download stored") { stored.getDownloadedSong(song) != null }
        val file = stored.getDownloadedSong(song)!!.song_url
        assertTrue(File(file).length() > 44)
        assertEquals(CallingBackScanner.uriFor(file), default(RingtoneManager.TYPE_RINGTONE))

        dialog.findViewById<View>(R.id.btnSetNotificationTone).performClick()
        dialog.findViewById<View>(R.id.btnSetAlarmTone).performClick()
        types.forEach { assertEquals(CallingBackScanner.uriFor(file), default(it)) }
        // Still one request: the notification and alarm tones reuse the stored file.
        assertEquals(1, server.requests.size)

        // A failed scan gives the path but no uri: the ringtone is not set to none.
        CallingBackScanner.failed = true
        dialog.findViewById<View>(R.id.btnSetRingtone).performClick()
        // Reset before the assert, so a failing assert cannot leave the flag set for later tests.
        CallingBackScanner.failed = false
        assertNotNull(default(RingtoneManager.TYPE_RINGTONE))
    }
}
