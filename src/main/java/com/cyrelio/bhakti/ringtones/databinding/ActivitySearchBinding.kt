/*
 * Typed access to the search screen's toolbar, list, progress bar, error view and no-data view.
 * inflate creates the layout unattached, then bind resolves each child id into a field.
 */
package com.cyrelio.bhakti.ringtones.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.cyrelio.bhakti.ringtones.R
import com.cyrelio.bhakti.ringtones.views.ErrorView
import com.cyrelio.bhakti.ringtones.views.NoDataFoundView

/** View binding for res/layout/activity_search.xml. */
class ActivitySearchBinding private constructor(
    val root: LinearLayout,
    val toolbar: MaterialToolbar,
    val rvMain: RecyclerView,
    val songsProgressBar: ProgressBar,
    val errorLayout: ErrorView,
    val noDataFoundLayout: NoDataFoundView,
) {
    /**
     * The constructor is private, so instances come only from inflate or bind.
     */
    companion object {
        /**
         * Static for Java callers.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySearchBinding =
            bind(inflater.inflate(R.layout.activity_search, null, false))

        /**
         * The cast fails unless the root is a LinearLayout, and requireViewById throws if any of
         * the five ids is missing from the tree.
         */
        @JvmStatic
        fun bind(view: View) = ActivitySearchBinding(
            view as LinearLayout,
            requireViewById(view, R.id.toolbar),
            requireViewById(view, R.id.rvMain),
            requireViewById(view, R.id.songsProgressBar),
            requireViewById(view, R.id.errorLayout),
            requireViewById(view, R.id.noDataFoundLayout),
        )
    }
}
