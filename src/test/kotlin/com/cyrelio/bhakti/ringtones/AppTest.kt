package com.cyrelio.bhakti.ringtones

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelio.bhakti.ringtones.activities.MainActivity
import com.cyrelio.bhakti.ringtones.adapters.SongsListAdapter
import com.cyrelio.bhakti.ringtones.dialogs.DialogSongOptions
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Opens the app as its launcher does, with the server stand-in; helpers act on the tabs' lists. */
abstract class AppTest : ServerTest() {
    lateinit var activity: MainActivity

    @Before fun open() {
        // Frames 1 ms apart (not 15): a row redraws before the player, moved by the same clock, goes on.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1))
        activity = launch()
        waitUntil("home list") { adapter().itemCount > 0 }
    }

    fun tab(tab: String) = activity.supportFragmentManager.findFragmentByTag(tab)!!

    fun list(tab: String = "FragmentHome"): RecyclerView = tab(tab).requireView().findViewById(R.id.rvMain)

    fun adapter(tab: String = "FragmentHome") = list(tab).adapter as SongsListAdapter

    fun row(pos: Int, tab: String = "FragmentHome"): View {
        waitUntil("row $pos") { list(tab).findViewHolderForAdapterPosition(pos) != null }
        return list(tab).findViewHolderForAdapterPosition(pos)!!.itemView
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
        list(tab).viewTreeObserver.addOnPreDrawListener {
            val row = list(tab).findViewHolderForAdapterPosition(pos)?.itemView
            if (!seen && row != null && icon(row) == R.drawable.pause_icon && !spinner(row)) seen = true.also { action(row) }
            true
        }
        return { seen }
    }

    fun openOptions(pos: Int, tab: String = "FragmentHome"): DialogSongOptions {
        row(pos, tab).findViewById<View>(R.id.btnMoreOptions).performClick()
        return ShadowDialog.getLatestDialog() as DialogSongOptions
    }

    fun text(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id)!!.text.toString()

    fun tap(dialog: Dialog, id: Int) = dialog.findViewById<View>(id)!!.performClick()

    /** Switches the bottom bar as a tap does and waits for the tab's delayed show. */
    fun showTab(itemId: Int, tab: String) {
        activity.binding.bottomBar.selectedItemId = itemId
        waitUntil("tab $tab shown") { tab(tab).isVisible }
    }
}
