/*
 * Tests the main screen's navigation. The three tabs are fragments found by tag and switched by
 * hiding all but one. The first test walks through tab taps, back handling, the search toolbar and
 * the two menu dialogs, and finally exits with back. The second recreates the activity on the
 * favourites tab and checks that tab and back still behave.
 */
package com.cyrelio.bhakti.ringtones

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.cyrelio.bhakti.ringtones.activities.MainActivity
import com.onesignal.OneSignal
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServerTest() {

    @Test
    fun tabsBackSearchBarAndMenuDialogs() {
        val activity = launch()
        // The application started OneSignal, whose permission request MainActivity makes.
        assertTrue(OneSignal.isInitialized)
        val fm = activity.supportFragmentManager
        // All three tab fragments exist from launch; !! fails the test if any tag is missing.
        val (home, fav, downloads) = listOf("FragmentHome", "FragmentFavorites", "FragmentDownloads").map { fm.findFragmentByTag(it)!! }
        val bar = activity.binding.bottomBar
        // Waits until the given fragment is the only one not hidden.
        fun showing(f: Fragment) = waitUntil(f.tag!!) { listOf(home, fav, downloads).all { it.isHidden == (it != f) } }

        showing(home)
        // Setting the selected id drives the same switch as a tap.
        bar.selectedItemId = R.id.favorites_btn
        showing(fav)
        // Home then Downloads within the 100 ms: only Downloads is shown in the end.
        bar.findViewById<View>(R.id.home_btn).performClick()
        bar.findViewById<View>(R.id.downloads_btn).performClick()
        showing(downloads)
        // The bar's selection follows the last tap.
        assertEquals(R.id.downloads_btn, bar.selectedItemId)

        // Back from a non-home tab switches to home and selects its item instead of finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        showing(home)
        assertEquals(R.id.home_btn, bar.selectedItemId)
        assertFalse(activity.isFinishing)

        val menu = activity.binding.homeToolbar.menu
        // Search swaps the home toolbar for the search toolbar; the next back restores them and
        // still leaves the activity open.
        menu.performIdentifierAction(R.id.search_btn, 0)
        assertTrue(activity.binding.searchToolbar.visibility == View.VISIBLE)
        assertTrue(activity.binding.homeToolbar.visibility == View.GONE)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.binding.searchToolbar.visibility == View.GONE)
        assertTrue(activity.binding.homeToolbar.visibility == View.VISIBLE)
        assertFalse(activity.isFinishing)

        // Each menu item opens an alert titled as listed; each one is dismissed so getLatestDialog
        // returns the next dialog.
        for ((id, title) in listOf(R.id.download_folder_btn to "Downloads folder", R.id.disclaimer_btn to "Disclaimer")) {
            menu.performIdentifierAction(id, 0)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            assertEquals(title, dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
            dialog.dismiss()
        }

        // Back on home with search closed finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recreatedOnAnotherTabStillReturnsHome() {
        // setup takes the activity through create, start and resume.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().binding.bottomBar.selectedItemId = R.id.favorites_btn
        waitUntil("favourites") { controller.get().supportFragmentManager.findFragmentByTag("FragmentFavorites")!!.isVisible }
        // recreate rebuilds the activity from its saved state.
        val activity = controller.recreate().get()
        val fm = activity.supportFragmentManager
        // Three fragments means the restored ones were reused, not added a second time.
        assertEquals(3, fm.fragments.size)
        assertEquals(R.id.favorites_btn, activity.binding.bottomBar.selectedItemId)
        // After recreation, back from the restored tab still returns home rather than finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("home") { fm.findFragmentByTag("FragmentHome")!!.isVisible && fm.findFragmentByTag("FragmentFavorites")!!.isHidden }
        assertFalse(activity.isFinishing)
    }
}
