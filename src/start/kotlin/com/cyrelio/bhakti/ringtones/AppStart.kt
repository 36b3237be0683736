package com.cyrelio.bhakti.ringtones

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrelio.bhakti.ringtones.activities.MainActivity
import com.cyrelio.bhakti.ringtones.server.StubServer
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric, its host here (`mvn test -Dtest=AppStart`, see README): with the
 * server stand-in running, it opens the app as its launcher does (the application, then MainActivity),
 * lets the home list load, and writes a screenshot of the screen to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // The server must be running before the activity, whose first request loads the home list.
        val server = StubServer().apply { start() }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.rvMain)
            // Waits at most 15 seconds; on timeout the screenshot is still written, possibly of a
            // loading or empty screen.
            val deadline = System.currentTimeMillis() + 15_000
            while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
                // Advancing the main looper delivers responses posted to it; the sleep gives the
                // network threads real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            // Lets work posted after the first rows run before drawing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val screen = activity.window.decorView
            // A fixed 1080 by 1920 pixel size keeps the image independent of the emulated display.
            screen.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
            )
            screen.layout(0, 0, 1080, 1920)
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            val file = File("target/screenshot.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("App started: MainActivity shows ${list.adapter?.itemCount ?: 0} rows; screenshot at ${file.absolutePath}")
        } finally {
            // Stopped even when a step above throws, so the next run starts on a free server.
            server.stop()
        }
    }
}
