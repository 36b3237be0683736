/*
 * Tests playback from the song rows. The first test plays, pauses and switches between home rows,
 * checking icons, the adapter's player and the server's requests. The second downloads a song and
 * checks that playing it from the downloads tab first asks for audio permission and then plays
 * with no request to the server.
 */
package com.cyrelio.bhakti.ringtones

import android.Manifest.permission.READ_MEDIA_AUDIO
import androidx.media3.exoplayer.ExoPlayer
import com.cyrelio.bhakti.ringtones.adapters.SongsListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayTest : AppTest() {

    @Test fun playPauseAndSwitchRows() {
        val songs = adapter().getDataList()
        // Reads the adapter's private exoPlayer by reflection; renaming that field breaks this
        // test.
        val player = SongsListAdapter::class.java.getDeclaredField("exoPlayer").apply { isAccessible = true }
            .get(adapter()) as ExoPlayer
        tapPlay(row(0))
        // The spinner shows at once after a tap, before anything plays.
        assertTrue(spinner(row(0)))
        // Pauses from inside the draw that first shows row 0 playing.
        waitUntil("first song plays", done = onPlaying(0) { tapPlay(it) })
        waitUntil("paused") { icon(row(0)) == R.drawable.play_icon && !spinner(row(0)) }
        // Pausing must clear both the song's isPlaying flag and the player's playWhenReady.
        assertFalse(songs[0].isPlaying || player.playWhenReady)
        // The audio was fetched from the server at "/" plus song_url.
        assertTrue(server.requests.contains("/" + songs[0].song_url))

        tapPlay(row(0))
        // The watcher for row 1 is registered before row 0 starts, so its first playing draw
        // cannot be missed.
        val second = onPlaying(1)
        // Tapping row 1 while row 0 plays switches songs.
        waitUntil("first song plays again", done = onPlaying(0) { tapPlay(row(1)) })
        waitUntil("second song plays", done = second)
        assertEquals(R.drawable.play_icon, icon(row(0)))
        assertFalse(songs[0].isPlaying)
        // The player's current item must be the second song.
        assertEquals(songs[1].song_name, player.currentMediaItem!!.mediaMetadata.title)
        assertTrue(server.requests.contains("/" + songs[1].song_url))
    }

    @Test fun downloadedSongAsksForAudioPermissionFirst() {
        // Downloads row 0 through its options sheet and waits for the success toast.
        openOptions(0).tap(R.id.btnDownload)
        waitUntil("downloaded") { ShadowToast.getTextOfLatestToast() == "Song downloaded successfully!" }
        showTab(R.id.downloads_btn, "FragmentDownloads")
        waitUntil("downloads listed") { adapter("FragmentDownloads").itemCount == 1 }
        // The request log is cleared, so any later request would come from playing the downloaded
        // song.
        server.requests.clear()

        tapPlay(row(0, "FragmentDownloads"))
        // Without the permission, the first tap requests only READ_MEDIA_AUDIO and starts no
        // loading.
        assertEquals(listOf(READ_MEDIA_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertFalse(spinner(row(0, "FragmentDownloads")))
        shadowOf(activity.application).grantPermissions(READ_MEDIA_AUDIO)
        tapPlay(row(0, "FragmentDownloads"))
        waitUntil("local song plays", done = onPlaying(0, "FragmentDownloads"))
        // An empty log shows the song played from the local file, not the network.
        assertTrue(server.requests.isEmpty())
    }
}
