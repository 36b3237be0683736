/*
 * Holds the main screen's views in typed fields. inflate builds the tree with no parent, and bind
 * resolves each child by id once, so callers need no further lookups.
 */
package com.cyrelio.bhakti.ringtones.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat.requireViewById
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.cyrelio.bhakti.ringtones.R

/** View binding for res/layout/activity_main.xml. */
class ActivityMainBinding private constructor(
    val root: LinearLayout,
    val homeToolbar: MaterialToolbar,
    val searchToolbar: MaterialToolbar,
    val etSearch: EditText,
    val mainFragContainer: FrameLayout,
    val bannerAd1: FrameLayout,
    val bottomBar: BottomNavigationView,
) {
    /**
     * The constructor is private, so the factories here are the only way to get an instance.
     */
    companion object {
        /**
         * Exposed to Java as a static method.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding =
            bind(inflater.inflate(R.layout.activity_main, null, false))

        /**
         * The root must be a LinearLayout (otherwise ClassCastException) and must contain every
         * id, since requireViewById throws IllegalArgumentException for a missing one.
         */
        @JvmStatic
        fun bind(view: View) = ActivityMainBinding(
            view as LinearLayout,
            requireViewById(view, R.id.homeToolbar),
            requireViewById(view, R.id.searchToolbar),
            requireViewById(view, R.id.etSearch),
            requireViewById(view, R.id.mainFragContainer),
            requireViewById(view, R.id.bannerAd1),
            requireViewById(view, R.id.bottomBar),
        )
    }
}
