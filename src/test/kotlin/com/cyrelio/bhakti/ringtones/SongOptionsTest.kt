/*
 * Opens the options sheet for the first two home rows and checks its five texts, marking row 0 as
 * a favourite on the first pass. It then opens row 0 a third time and expects the sheet to show
 * the saved favourite, polling because the label updates after the looper runs.
 */
package com.cyrelio.bhakti.ringtones

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SongOptionsTest : AppTest() {

    @Test fun sheetShowsTheSongAndTheStores() {
        val songs = adapter().getDataList()
        // Only row 0 is marked, so row 1 must still read "Add to favorites". This shows the sheet
        // carries no state from one song to the next.
        for (i in 0..1) {
            val sheet = openOptions(i)
            assertEquals(listOf(songs[i].song_name, songs[i].category_name, songs[i].song_duration, "Download", "Add to favorites"),
                listOf(R.id.tvSongTitle, R.id.tvSongCategory, R.id.tvSongDuration, R.id.btnDownload, R.id.btnFavorite).map { sheet.text(it) })
            if (i == 0) sheet.tap(R.id.btnFavorite)
            sheet.dismiss()
        }
        // The third opening asks for an interstitial first; the stand-in serves none, and the sheet still shows.
        val third = openOptions(0)
        waitUntil("favourite shown") { third.text(R.id.btnFavorite) == "Remove from favorites" }
        assertEquals("Download", third.text(R.id.btnDownload))
    }
}
