/*
 * Checks how the song list mixes in ad rows. The test replaces the home list's data with 5, 6, 11
 * and 12 numbered songs, lays out every row and reads the rows back in order. Songs must keep
 * their order with an ad after each full group of five, and every ad row must end with its loading
 * and template views gone.
 */
package com.cyrelio.bhakti.ringtones

import android.os.Looper.getMainLooper
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelio.bhakti.ringtones.adapters.SongsListAdapter
import com.cyrelio.bhakti.ringtones.models.Song
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdRowsTest : ServerTest() {
    @Test
    fun everySixthRowIsAnAdAndEverySongShowsInOrder() {
        val activity = launch()
        val list = activity.findViewById<RecyclerView>(R.id.rvMain)
        val adapter = list.adapter as SongsListAdapter
        // Lets the home tab's own load finish before the test replaces the list with its own
        // songs.
        waitUntil("songs") { adapter.itemCount > 0 }
        for (n in listOf(5, 6, 11, 12)) {
            // Each song is titled "Song k", so the order can be read back from the rows.
            adapter.setData((1..n).map { Song("1", "Shiva", "", "$it", "0:04", "wav", "Song $it", "", "s$it.wav", null, null) })
            // The 20000 px height lays out every row at once; a row that is not laid out has no
            // view holder, and the !! below would throw.
            list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY))
            list.layout(0, 0, 1080, 20000)
            val rows = (0 until adapter.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            // The ad stand-in serves no ad: each ad row's request fails, and its loading view goes.
            shadowOf(getMainLooper()).idle()
            // Rows are told apart by tvSongTitle: a row without it must be an ad row.
            val shown = rows.map { row ->
                row.findViewById<TextView>(R.id.tvSongTitle)?.text?.toString() ?: run {
                    assertEquals(View.GONE, row.findViewById<View>(R.id.loadingLayout).visibility)
                    assertEquals(View.GONE, row.findViewById<View>(R.id.templateView).visibility)
                    "ad"
                }
            }
            // For n = 12 the chunks are 1–5, 6–10 and 11–12, giving "Song 1,…,Song 5,ad,Song
            // 6,…,Song 10,ad,Song 11,Song 12", 14 rows. For n = 5 there is one chunk and no ad, so
            // no ad row ever ends the list.
            val expected = (1..n).map { "Song $it" }.chunked(5).joinToString(",ad,") { it.joinToString(",") }
            // The message names n, so a failure shows which list size broke.
            assertEquals("$n songs", expected, shown.joinToString(","))
        }
    }
}
