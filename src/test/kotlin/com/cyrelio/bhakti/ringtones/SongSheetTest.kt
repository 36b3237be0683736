package com.cyrelio.bhakti.ringtones

import android.app.Dialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyrelio.bhakti.ringtones.activities.MainActivity
import com.cyrelio.bhakti.ringtones.adapters.SongsListAdapter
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Download, delete and favourites from a row's options sheet, and the Favourites and Downloads tabs. */
@RunWith(RobolectricTestRunner::class)
class SongSheetTest : ServerTest() {
    private lateinit var a: MainActivity
    private val home = "FragmentHome"
    private val fav = "FragmentFavorites"
    private val dl = "FragmentDownloads"
    private val dir get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Bhakti Ringtones")

    private fun tab(tag: String) = a.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    private fun list(tag: String) = tab(tag).findViewById<RecyclerView>(R.id.rvMain)
    private fun songs(tag: String) = (list(tag).adapter as SongsListAdapter).getDataList()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()
    private fun message(tag: String) = tab(tag).findViewById<TextView>(R.id.tvMessage).text.toString()

    private fun show(id: Int, tag: String) {
        a.binding.bottomBar.selectedItemId = id
        waitUntil(tag) { a.supportFragmentManager.findFragmentByTag(tag)!!.isVisible }
    }

    /** The options sheet of song [i] on a tab, opened by its row's button. */
    private fun sheet(tag: String, i: Int): Dialog {
        waitUntil("$tag rows") { songs(tag).size > i }
        rows(list(tag))[i].findViewById<View>(R.id.btnMoreOptions).performClick()
        return ShadowDialog.getLatestDialog()
    }

    /** Pull to refresh: the listener the fragment set (Robolectric never ends the drag's animation). */
    private fun refresh(tag: String) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(tab(tag).findViewById(R.id.refreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    @Test
    fun favouritesAddRemoveTabAndRefresh() {
        a = launch()
        show(R.id.favorites_btn, fav)
        waitUntil("no favourites") { tab(fav).shown(R.id.noDataFoundLayout) }
        assertEquals(a.getString(R.string.your_favorite_ringtones_will_appear_here), message(fav))
        show(R.id.home_btn, home)
        val store = FavoriteSongsData(a)
        for (i in 0..1) sheet(home, i).run {
            click(R.id.btnFavorite)
            assertEquals("Added to favorites!", toast())
            assertEquals(a.getString(R.string.remove_from_favorites), text(R.id.btnFavorite))
            waitUntil("favourite $i stored") { store.getSongs().size == i + 1 }
            dismiss()
        }
        val (first, second) = songs(home).take(2).map { it.song_name }
        show(R.id.favorites_btn, fav)
        waitUntil("newest first") { tab(fav).shown(R.id.rvMain) && titles(list(fav)) == listOf(second, first) }

        for (left in listOf(listOf(first), listOf())) {
            sheet(fav, 0).run {
                click(R.id.btnFavorite)
                assertEquals("Removed from favorites!", toast())
                assertEquals(a.getString(R.string.add_to_favorites), text(R.id.btnFavorite))
                dismiss()
            }
            waitUntil("removed") { store.getSongs().map { it.song_name } == left }
            refresh(fav)
            waitUntil("reloaded") { if (left.isEmpty()) tab(fav).shown(R.id.noDataFoundLayout) else titles(list(fav)) == left }
        }
    }

    @Test
    fun downloadListDeleteCancelAndConfirm() {
        a = launch()
        val store = DownloadedSongsData(a)
        val sheet = sheet(home, 0)
        val (song, song2) = songs(home)
        sheet.click(R.id.btnDownload)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading != sheet && loading.isShowing)
        waitUntil("downloaded") { toast() == "Song downloaded successfully!" }
        val progress = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.progressTxtView) != null }
        assertEquals("100 / 100 %", progress.text(R.id.progressTxtView))
        assertEquals("00:00:00", progress.text(R.id.timeLeft))
        assertFalse(loading.isShowing || progress.isShowing)
        assertEquals(a.getString(R.string.delete_download), sheet.text(R.id.btnDownload))
        waitUntil("recorded") { store.getDownloadedSong(song) != null }
        val file = File(store.getDownloadedSong(song)!!.song_url)
        assertEquals(dir, file.parentFile)
        assertTrue(file.length() > 44)

        // Delete, then Cancel in the confirm dialog: file and record stay.
        sheet.click(R.id.btnDownload)
        (ShadowDialog.getLatestDialog() as AlertDialog).run {
            assertEquals("Are you sure?", findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            getButton(BUTTON_NEGATIVE).performClick()
            waitUntil("confirm closed") { !isShowing }
        }
        assertTrue(file.exists() && store.checkIsSongAlreadyDownloaded(song))
        sheet.dismiss()

        sheet(home, 1).click(R.id.btnDownload)
        waitUntil("second recorded") { store.getDownloadedSong(song2) != null }
        show(R.id.downloads_btn, dl)
        waitUntil("newest first") { tab(dl).shown(R.id.rvMain) && titles(list(dl)) == listOf(song2.song_name, song.song_name) }

        // Delete both from the tab: each row goes without a reload, then refresh shows the empty message.
        for (left in 1 downTo 0) {
            sheet(dl, 0).click(R.id.btnDownload)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
            waitUntil("row gone") { titles(list(dl)) == listOf(song.song_name).take(left) }
            assertEquals(a.getString(R.string.song_deleted_successfully), toast())
        }
        assertTrue(dir.list()!!.isEmpty())
        waitUntil("records gone") { store.getDownloadedSongs().isEmpty() }
        refresh(dl)
        waitUntil("no downloads") { tab(dl).shown(R.id.noDataFoundLayout) }
        assertEquals(a.getString(R.string.your_downloaded_ringtones_will_appear_here), message(dl))
    }

    @Test
    fun cancelStopsTransferAndKeepsNothing() {
        // A 30-minute WAV is ~29 MB: its transfer is still running when the partial file appears.
        server.stop()
        server = StubServer("""{"songs":[{"id":"9","song_name":"Long","song_duration":"30:00","song_format":"wav","song_url":"long.wav"}]}""").start()
        a = launch()
        val sheet = sheet(home, 0)
        sheet.click(R.id.btnDownload)
        waitUntil("partial file") { dir.list()!!.isNotEmpty() }
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        progress.click(R.id.btnCancel)
        assertTrue(dir.list()!!.isEmpty())
        waitUntil("cancelled") { toast() == "Download cancelled" }
        assertFalse(progress.isShowing)
        assertEquals(a.getString(R.string.download), sheet.text(R.id.btnDownload))
        assertTrue(DownloadedSongsData(a).getDownloadedSongs().isEmpty())
    }

    @Test
    fun serverErrorShowsToastAndKeepsNothing() {
        a = launch()
        waitUntil("rows") { songs(home).isNotEmpty() }
        val song = songs(home)[0].copy(song_url = "bhakti_ringtones/songs/missing.wav")
        (list(home).adapter as SongsListAdapter).setData(listOf(song))
        sheet(home, 0).click(R.id.btnDownload)
        waitUntil("error") { toast() == "Something went wrong, try again" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(dir.list()!!.isEmpty())
        assertTrue(DownloadedSongsData(a).getDownloadedSongs().isEmpty())
    }
}
