package com.cyrelio.bhakti.ringtones

import android.view.View
import android.widget.ImageView
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Opens the app as its launcher does, with the server stand-in; helpers watch the rows' player state. */
abstract class AppTest : ServerTest() {

    @Before fun open() {
        // Frames 1 ms apart (not 15): a row redraws before the player, moved by the same clock, goes on.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1))
        launch()
        // Every test starts with the home list filled, so rows can be read at once.
        waitUntil("home list") { adapter().itemCount > 0 }
    }

    fun icon(row: View) = shadowOf(row.findViewById<ImageView>(R.id.btnPlayPause).drawable).createdFromResId

    fun spinner(row: View) = row.findViewById<View>(R.id.songProgressBar).visibility == View.VISIBLE

    fun tapPlay(row: View) = row.findViewById<View>(R.id.btnPlayPause).performClick()

    /**
     * From now on, the first time row [pos] of [tab] is drawn with the pause icon, runs [action] on it
     * right then and makes the returned check true. Under Robolectric the audio track takes a whole
     * song within a few frames, so playback is seen at a draw rather than between the test's steps.
     */
    fun onPlaying(pos: Int, tab: String = "FragmentHome", action: (View) -> Unit = {}): () -> Boolean {
        var seen = false
        // The listener is never removed and runs for the rest of the test; seen makes action run
        // only once.
        list(tab).viewTreeObserver.addOnPreDrawListener {
            val row = list(tab).findViewHolderForAdapterPosition(pos)?.itemView
            // Requires the pause icon with no spinner, so a row that is still loading does not
            // count.
            if (!seen && row != null && icon(row) == R.drawable.pause_icon && !spinner(row)) seen = true.also { action(row) }
            // Returning true lets the draw go ahead.
            true
        }
        return { seen }
    }
}
