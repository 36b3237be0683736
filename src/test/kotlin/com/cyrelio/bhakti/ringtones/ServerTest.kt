package com.cyrelio.bhakti.ringtones

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrelio.bhakti.ringtones.activities.MainActivity
import com.cyrelio.bhakti.ringtones.server.StubServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric

/** Runs the server stand-in around each test and opens the app's main screen. */
abstract class ServerTest {
    lateinit var server: StubServer

    @Before fun startServer() { server = StubServer().start() }
    @After fun stopServer() = server.stop()

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Every row of the list's own adapter, bound as the list binds it. */
    fun rows(rv: RecyclerView): List<View> = rv.adapter!!.let { a ->
        (0 until a.itemCount).map { a.createViewHolder(rv, a.getItemViewType(it)).also { h -> a.bindViewHolder(h, it) }.itemView }
    }

    fun titles(rv: RecyclerView) = rows(rv).map { it.findViewById<android.widget.TextView>(R.id.tvSongTitle)?.text?.toString() }
}
