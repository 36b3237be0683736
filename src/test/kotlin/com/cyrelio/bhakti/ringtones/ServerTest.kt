package com.cyrelio.bhakti.ringtones

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyrelio.bhakti.ringtones.activities.MainActivity
import com.cyrelio.bhakti.ringtones.adapters.SongsListAdapter
import com.cyrelio.bhakti.ringtones.dialogs.DialogSongOptions
import com.cyrelio.bhakti.ringtones.server.StubServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Runs the server stand-in around each test and opens the app's main screen; helpers act on its tabs. */
abstract class ServerTest {
    lateinit var server: StubServer
    lateinit var activity: MainActivity

    @Before fun startServer() { server = StubServer().start() }
    /**
     * Reads `server` when the test ends, so a server a test swapped in is the one stopped.
     */
    @After fun stopServer() = server.stop()

    /**
     * Must run before the tab helpers, which read `activity`; before that the lateinit access
     * throws.
     */
    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { activity = it }

    fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Every row of the list's own adapter, bound as the list binds it. */
    fun rows(rv: RecyclerView): List<View> = rv.adapter!!.let { a ->
        (0 until a.itemCount).map { a.createViewHolder(rv, a.getItemViewType(it)).also { h -> a.bindViewHolder(h, it) }.itemView }
    }

    /**
     * Null for a row with no title view, so such rows still keep their place in the list.
     */
    fun titles(rv: RecyclerView) = rows(rv).map { it.findViewById<TextView>(R.id.tvSongTitle)?.text?.toString() }

    /**
     * Tags such as "FragmentHome"; fails at once if the tab's fragment was never added.
     */
    fun tab(tab: String) = activity.supportFragmentManager.findFragmentByTag(tab)!!

    fun view(tab: String) = tab(tab).requireView()

    fun list(tab: String = "FragmentHome"): RecyclerView = view(tab).findViewById(R.id.rvMain)

    fun adapter(tab: String = "FragmentHome") = list(tab).adapter as SongsListAdapter

    fun row(pos: Int, tab: String = "FragmentHome"): View {
        // A holder exists only once the list has laid out that row, so this waits for layout, then
        // looks the holder up again.
        waitUntil("row $pos") { list(tab).findViewHolderForAdapterPosition(pos) != null }
        return list(tab).findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun openOptions(pos: Int, tab: String = "FragmentHome"): DialogSongOptions {
        row(pos, tab).findViewById<View>(R.id.btnMoreOptions).performClick()
        // Assumes the click showed the sheet at once; any later dialog would be returned instead.
        return ShadowDialog.getLatestDialog() as DialogSongOptions
    }

    fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    fun Dialog.tap(id: Int) = findViewById<View>(id)!!.performClick()

    /** Switches the bottom bar as a tap does and waits for the tab's delayed show. */
    fun showTab(itemId: Int, tab: String) {
        activity.binding.bottomBar.selectedItemId = itemId
        waitUntil("tab $tab shown") { tab(tab).isVisible }
    }

    /**
     * Pull to refresh: calls the listener the fragment gave the layout, as the end of the drag's
     * animation would (Robolectric does not finish that animation).
     */
    fun pullToRefresh(tab: String) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(view(tab).findViewById(R.id.refreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
