/*
 * Tests the main screen's search bar against the server that ServerTest runs. Each query is typed
 * and submitted with the keyboard's search action, and the started intent is turned into a live
 * ActSearch whose decor view the test then polls with waitUntil. One test walks four cases in
 * order: a list of matches, a blank query that starts no screen, a query with no matches, and a
 * server failure recovered by Try again.
 */
package com.cyrelio.bhakti.ringtones

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelio.bhakti.ringtones.activities.ActSearch
import com.cyrelio.bhakti.ringtones.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest : ServerTest() {

    /** Types [query] in the search bar and presses the keyboard's search key; the search screen it opens. */
    private fun MainActivity.search(query: String): View? {
        binding.etSearch.setText(query)
        binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // nextStartedActivity takes the intent off Robolectric's queue, so each call sees only the
        // screen this search started. Null means the query started nothing.
        val intent = shadowOf(this).nextStartedActivity ?: return null
        // setup runs create, start and resume, so the search is already under way when the view is
        // returned.
        return Robolectric.buildActivity(ActSearch::class.java, intent).setup().get().window.decorView
    }

    @Test
    fun searchBarOpensResults() {
        val main = launch()
        main.binding.homeToolbar.menu.performIdentifierAction(R.id.search_btn, 0)

        val found = main.search("krishna")!!
        waitUntil("results") { found.shown(R.id.rvMain) && !found.shown(R.id.songsProgressBar) }
        assertEquals(listOf("Radhe Radhe", "Govinda Bolo", "Hare Krishna Hare Rama"), titles(found.findViewById(R.id.rvMain)))

        // Spaces only: no screen is started, so search() returns null.
        assertNull(main.search("   "))

        val none = main.search("zzz")!!
        waitUntil("no data") { none.shown(R.id.noDataFoundLayout) && !none.shown(R.id.songsProgressBar) }
        assertEquals(main.getString(R.string.no_data_found), none.findViewById<TextView>(R.id.tvMessage).text)

        // The server fails before this search so its first load shows the error layout. The flag
        // is cleared before Try again so that the retry gets results.
        server.failing = true
        val failed = main.search("Om")!!
        waitUntil("error layout") { failed.shown(R.id.errorLayout) && !failed.shown(R.id.rvMain) }
        server.failing = false
        failed.findViewById<View>(R.id.btnTryAgain).performClick()
        waitUntil("results after retry") { failed.shown(R.id.rvMain) && !failed.shown(R.id.errorLayout) }
        assertEquals(listOf("Om Namah Shivaya"), titles(failed.findViewById<RecyclerView>(R.id.rvMain)))
    }
}
