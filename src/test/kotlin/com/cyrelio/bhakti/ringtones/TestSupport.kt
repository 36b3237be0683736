package com.cyrelio.bhakti.ringtones

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper with Robolectric's clock moving, so posted work, LiveData posts and the
 * player's messages go on, until [done] holds; fails when it does not within [timeoutMs].
 */
fun waitUntil(message: String = "condition", timeoutMs: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done() && System.currentTimeMillis() < deadline) {
        // Each pass moves the fake clock 10 ms and sleeps briefly in real time, so worker threads
        // and the server progress too; the timeout is counted in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }
    // Checked once more, so a condition met on the last pass still passes.
    assertTrue("timed out waiting for $message", done())
}
