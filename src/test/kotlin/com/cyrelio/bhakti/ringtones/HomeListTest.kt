package com.cyrelio.bhakti.ringtones

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelio.bhakti.ringtones.server.StubServer
import com.google.gson.JsonParser
import java.io.File
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeListTest : ServerTest() {

    /**
     * Launches the app and returns the view of the fragment tagged FragmentHome; the test fails at
     * !! if there is no such fragment.
     */
    private fun homeView() = launch().supportFragmentManager.findFragmentByTag("FragmentHome")!!.requireView()

    @Test
    fun listsCatalogueWithNewLabelsAndRefreshes() {
        // Four idle TLS connections hold the server's four threads, so the answer waits.
        val hold = List(4) { (SSLSocketFactory.getDefault().createSocket("api-host.example", 443) as SSLSocket).apply { startHandshake() } }
        val home = homeView()
        // While the held connections keep the answer back, the progress bar can be seen alone.
        waitUntil("progress bar") { home.shown(R.id.songsProgressBar) && !home.shown(R.id.rvMain) }
        // Closing the sockets frees the server's threads, so the answer is sent.
        hold.forEach { it.close() }
        waitUntil("list") { home.shown(R.id.rvMain) && !home.shown(R.id.songsProgressBar) }

        // The expected order is newest first, comparing created_at as strings.
        val songs = JsonParser.parseReader(File("stubs/server/catalogue.json").reader()).asJsonObject
            .getAsJsonArray("songs").map { it.asJsonObject }.sortedByDescending { it["created_at"].asString }
        val rows = rows(home.findViewById(R.id.rvMain))
        val songRows = rows.filter { it.findViewById<View>(R.id.tvSongTitle) != null }
        // Positions 5 and 11 are the only non-song rows: the sixth and twelfth rows are ads.
        assertEquals(listOf(5, 11), rows.indices.filter { rows[it] !in songRows })
        assertEquals(songs.size, songRows.size)
        songs.zip(songRows).forEach { (song, row) ->
            assertEquals(song["song_name"].asString, row.findViewById<TextView>(R.id.tvSongTitle).text)
            assertEquals(song["category_name"].asString, row.findViewById<TextView>(R.id.tvSongCategory).text)
            // The song name is the failure message, so a wrong badge names its song.
            assertEquals(song["song_name"].asString, song["is_new"].asBoolean, row.shown(R.id.newSongBadge))
        }

        pullToRefresh("FragmentHome")
        // Two get_songs requests means the first load plus the one from the refresh.
        waitUntil("second get_songs") { server.requests.count { it.endsWith("get_songs.php") } == 2 }
    }

    @Test
    fun serverErrorThenTryAgain() {
        // Set before launch, so the very first load fails.
        server.failing = true
        val home = homeView()
        waitUntil("error layout") { home.shown(R.id.errorLayout) && !home.shown(R.id.rvMain) }
        server.failing = false
        home.findViewById<View>(R.id.btnTryAgain).performClick()
        waitUntil("list") { home.shown(R.id.rvMain) && !home.shown(R.id.errorLayout) }
        // Under the five-songs-then-ad pattern, 15 rows are 13 songs plus ads at positions 5 and
        // 11.
        assertEquals(15, home.findViewById<RecyclerView>(R.id.rvMain).adapter!!.itemCount)
    }

    @Test
    fun emptyCatalogueGivesNoDataMessage() {
        // The default server is swapped for one serving no categories and no songs; this must
        // happen before the app launches.
        server.stop()
        server = StubServer("""{"categories":[],"songs":[]}""").start()
        val home = homeView()
        waitUntil("no data") { home.shown(R.id.noDataFoundLayout) && !home.shown(R.id.songsProgressBar) }
        // The message must be the app's no_data_found string.
        assertEquals(home.context.getString(R.string.no_data_found), home.findViewById<TextView>(R.id.tvMessage).text)
    }
}
