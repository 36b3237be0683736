/*
 * Checks the intent each toolbar menu item starts. It then makes every intent unresolvable and
 * checks that each item falls back to the no-supported-app toast. expected maps each item's id to
 * its intent data as text. Share has no data, so the template prints "null", and its chooser wraps
 * a send intent whose text ends with the store address.
 */
package com.cyrelio.bhakti.ringtones

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToolbarMenuTest : ServerTest() {
    @Test
    fun menuItemsStartTheirIntentsOrSayNoAppCanTakeThem() {
        val activity = launch()
        val menu = activity.binding.homeToolbar.menu
        // Built from the package name, so it matches the package the test runs as.
        val store = "https://play.google.com/store/apps/details?id=${activity.packageName}"
        val expected = mapOf(
            R.id.share_app_btn to "null",
            R.id.rate_app_btn to store,
            R.id.contact_us_btn to "mailto:support@app-server.example",
            R.id.privacy_policy_btn to "https://app-server.example/bhakti_ringtones/privacy-policy.html",
        )
        for ((id, uri) in expected) {
            menu.performIdentifierAction(id, 0)
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(uri, "${started.data}")
            if (id == R.id.share_app_btn) {
                assertEquals(Intent.ACTION_CHOOSER, started.action)
                val send = started.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(store))
            } else {
                assertEquals(Intent.ACTION_VIEW, started.action)
            }
        }
        // With checkActivities on, starting an intent that no registered activity handles fails,
        // and none are registered here. So every item takes its fallback path.
        shadowOf(activity.application).checkActivities(true)
        for (id in expected.keys) {
            // Reset so that each assert reads this item's toast, not one left by an earlier item.
            ShadowToast.reset()
            menu.performIdentifierAction(id, 0)
            assertEquals(activity.getString(R.string.no_supported_app_found_to_perform_this_action), ShadowToast.getTextOfLatestToast())
        }
    }
}
