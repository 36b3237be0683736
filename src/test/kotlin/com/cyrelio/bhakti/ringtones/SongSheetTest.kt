/*
 * Exercises a row's options sheet against the server from ServerTest. The tests favourite and
 * download songs from Home, list them newest first in the Favourites and Downloads tabs, delete
 * them through a confirm dialog and refresh the tabs to their empty messages. Files land in dir
 * under the public Downloads folder, and the tests check both the file and the FavoriteSongsData
 * or DownloadedSongsData record. They poll with waitUntil because stores and lists change only
 * after the looper runs. Further cases cover a storage permission denied for good, a cancel
 * mid-transfer and a missing file on the server, each keeping nothing.
 */
package com.cyrelio.bhakti.ringtones

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.os.Environment
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cyrelio.bhakti.ringtones.db.DownloadedSongsData
import com.cyrelio.bhakti.ringtones.db.FavoriteSongsData
import com.cyrelio.bhakti.ringtones.server.StubServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Download, delete and favourites from a row's options sheet, and the Favourites and Downloads tabs. */
@RunWith(RobolectricTestRunner::class)
class SongSheetTest : ServerTest() {
    private val home = "FragmentHome"
    private val fav = "FragmentFavorites"
    private val dl = "FragmentDownloads"
    /**
     * A getter, so the path is built on each use rather than when the test object is created.
     */
    private val dir get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Bhakti Ringtones")

    private fun songs(tag: String) = adapter(tag).getDataList()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun message(tag: String) = view(tag).findViewById<TextView>(R.id.tvMessage).text.toString()

    @Test
    fun favouritesAddRemoveTabAndRefresh() {
        launch()
        showTab(R.id.favorites_btn, fav)
        waitUntil("no favourites") { view(fav).shown(R.id.noDataFoundLayout) }
        assertEquals(activity.getString(R.string.your_favorite_ringtones_will_appear_here), message(fav))
        showTab(R.id.home_btn, home)
        val store = FavoriteSongsData(activity)
        for (i in 0..1) openOptions(i, home).run {
            tap(R.id.btnFavorite)
            assertEquals("Added to favorites!", toast())
            assertEquals(activity.getString(R.string.remove_from_favorites), text(R.id.btnFavorite))
            // Each tap adds exactly one record, so after song i the store holds i + 1. The write
            // lands after the tap, hence the wait.
            waitUntil("favourite $i stored") { store.getSongs().size == i + 1 }
            dismiss()
        }
        val (first, second) = songs(home).take(2).map { it.song_name }
        showTab(R.id.favorites_btn, fav)
        // Newest first: the second favourite added is the top row.
        waitUntil("newest first") { view(fav).shown(R.id.rvMain) && titles(list(fav)) == listOf(second, first) }

        // Each pass removes the top row, and left is what must remain. The first pass removes
        // second and leaves [first]; the second pass leaves nothing.
        for (left in listOf(listOf(first), listOf())) {
            openOptions(0, fav).run {
                tap(R.id.btnFavorite)
                assertEquals("Removed from favorites!", toast())
                assertEquals(activity.getString(R.string.add_to_favorites), text(R.id.btnFavorite))
                dismiss()
            }
            waitUntil("removed") { store.getSongs().map { it.song_name } == left }
            // Pull to refresh reloads the tab from the store. When left is empty, the tab must
            // show its empty layout instead of the list.
            pullToRefresh(fav)
            waitUntil("reloaded") { if (left.isEmpty()) view(fav).shown(R.id.noDataFoundLayout) else titles(list(fav)) == left }
        }
    }

    @Test
    fun downloadListDeleteCancelAndConfirm() {
        launch()
        val store = DownloadedSongsData(activity)
        val sheet = openOptions(0, home)
        // song is downloaded from this sheet; song2 is downloaded later from row 1.
        val (song, song2) = songs(home)
        sheet.tap(R.id.btnDownload)
        val loading = ShadowDialog.getLatestDialog()
        // The loading dialog is a separate dialog shown over the sheet.
        assertTrue(loading != sheet && loading.isShowing)
        waitUntil("downloaded") { toast() == "Song downloaded successfully!" }
        // Picks the most recent shown dialog that has a progress text, since other dialogs are
        // shown too.
        val progress = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.progressTxtView) != null }
        assertEquals("100 / 100 %", progress.text(R.id.progressTxtView))
        assertEquals("00:00:00", progress.text(R.id.timeLeft))
        assertFalse(loading.isShowing || progress.isShowing)
        // Once stored, the sheet's download button becomes a delete button.
        assertEquals(activity.getString(R.string.delete_download), sheet.text(R.id.btnDownload))
        waitUntil("recorded") { store.getDownloadedSong(song) != null }
        val file = File(store.getDownloadedSong(song)!!.song_url)
        assertEquals(dir, file.parentFile)
        assertTrue(file.length() > 44)

        // Delete, then Cancel in the confirm dialog: file and record stay.
        sheet.tap(R.id.btnDownload)
        (ShadowDialog.getLatestDialog() as AlertDialog).run {
            assertEquals("Are you sure?", findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            getButton(BUTTON_NEGATIVE).performClick()
            waitUntil("confirm closed") { !isShowing }
        }
        // Cancel in the confirm dialog keeps both the file and its record.
        assertTrue(file.exists() && store.checkIsSongAlreadyDownloaded(song))
        sheet.dismiss()

        openOptions(1, home).tap(R.id.btnDownload)
        waitUntil("second recorded") { store.getDownloadedSong(song2) != null }
        showTab(R.id.downloads_btn, dl)
        waitUntil("newest first") { view(dl).shown(R.id.rvMain) && titles(list(dl)) == listOf(song2.song_name, song.song_name) }

        // Delete both from the tab: each row goes without a reload, then refresh shows the empty message.
        for (left in 1 downTo 0) {
            openOptions(0, dl).tap(R.id.btnDownload)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
            // take(left) turns the count into the expected rows. After the first delete only song
            // remains, because row 0 was song2, the newest. After the second delete no rows
            // remain.
            waitUntil("row gone") { titles(list(dl)) == listOf(song.song_name).take(left) }
            assertEquals(activity.getString(R.string.song_deleted_successfully), toast())
        }
        assertTrue(dir.list()!!.isEmpty())
        waitUntil("records gone") { store.getDownloadedSongs().isEmpty() }
        // Files and records are gone, and the refresh must now show the tab's empty message.
        pullToRefresh(dl)
        waitUntil("no downloads") { view(dl).shown(R.id.noDataFoundLayout) }
        assertEquals(activity.getString(R.string.your_downloaded_ringtones_will_appear_here), message(dl))
    }

    @Test
    fun storagePermissionDeniedForGoodLeadsToSettings() {
        launch()
        fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The first dialog explains the request; its positive button asks the system for the
        // permission.
        activity.askForStoragePermission()
        (ShadowDialog.getLatestDialog() as AlertDialog).run {
            assertEquals(activity.getString(R.string.allow_storage_permission_to_download_ringtones), message())
            getButton(BUTTON_POSITIVE).performClick()
        }
        // Idle so that the permission request is issued before it is read.
        shadowOf(getMainLooper()).idle()
        // Denied for good: the system answers at once, and no rationale is offered.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Delivering the denial with the request's own code makes the activity show the dialog
        // that points to settings.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        (ShadowDialog.getLatestDialog() as AlertDialog).run {
            assertEquals(activity.getString(R.string.storage_permission_is_not_granted_please_go_to_settings_and_allow_storage_permission_to_download_ringtones), message())
            getButton(BUTTON_POSITIVE).performClick()
        }
        shadowOf(getMainLooper()).idle()
        // That dialog's positive button opens this app's details screen in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun cancelStopsTransferAndKeepsNothing() {
        // A 30-minute WAV is ~29 MB: its transfer is still running when the partial file appears.
        server.stop()
        // Restarts the server with a one-song catalogue, so the only home row is the long WAV.
        server = StubServer("""{"songs":[{"id":"9","song_name":"Long","song_duration":"30:00","song_format":"wav","song_url":"long.wav"}]}""").start()
        launch()
        val sheet = openOptions(0, home)
        sheet.tap(R.id.btnDownload)
        // A partial file on disk shows the transfer is running, so the cancel hits an active
        // download rather than a queued one.
        waitUntil("partial file") { dir.list()!!.isNotEmpty() }
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        progress.tap(R.id.btnCancel)
        // The directory must already be empty right after the tap, before the looper runs again.
        assertTrue(dir.list()!!.isEmpty())
        waitUntil("cancelled") { toast() == "Download cancelled" }
        assertFalse(progress.isShowing)
        // The sheet goes back to offering Download, and no record is kept.
        assertEquals(activity.getString(R.string.download), sheet.text(R.id.btnDownload))
        assertTrue(DownloadedSongsData(activity).getDownloadedSongs().isEmpty())
    }

    @Test
    fun serverErrorShowsToastAndKeepsNothing() {
        launch()
        waitUntil("rows") { songs(home).isNotEmpty() }
        // A copy whose file the server does not have becomes the only row, so row 0 downloads it.
        val song = songs(home)[0].copy(song_url = "bhakti_ringtones/songs/missing.wav")
        adapter(home).setData(listOf(song))
        openOptions(0, home).tap(R.id.btnDownload)
        // The server's error ends in this toast, with no dialog left showing, no file and no
        // record.
        waitUntil("error") { toast() == "Something went wrong, try again" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(dir.list()!!.isEmpty())
        assertTrue(DownloadedSongsData(activity).getDownloadedSongs().isEmpty())
    }
}
