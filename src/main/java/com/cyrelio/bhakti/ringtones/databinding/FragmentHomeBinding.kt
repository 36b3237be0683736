/*
 * Binds the home tab's views. inflate takes an optional parent and attach flag, and bind looks up
 * the refresh layout, list, progress bar, error view and no-data view by id.
 */
package com.cyrelio.bhakti.ringtones.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyrelio.bhakti.ringtones.R
import com.cyrelio.bhakti.ringtones.views.ErrorView
import com.cyrelio.bhakti.ringtones.views.NoDataFoundView

/** View binding for res/layout/fragment_home.xml. */
class FragmentHomeBinding private constructor(
    val root: FrameLayout,
    val refreshLayout: SwipeRefreshLayout,
    val rvMain: RecyclerView,
    val songsProgressBar: ProgressBar,
    val errorLayout: ErrorView,
    val noDataFoundLayout: NoDataFoundView,
) {
    /**
     * The constructor is private; only these factories build the binding.
     */
    companion object {
        /**
         * Static for Java.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
            // Inflating against the parent without attaching gives the root layout params suited
            // to that parent.
            val root = inflater.inflate(R.layout.fragment_home, parent, false)
            // A null parent silently skips attaching, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            // The binding wraps the same root in either case.
            return bind(root)
        }

        /**
         * Throws unless the root is a FrameLayout holding all five ids.
         */
        @JvmStatic
        fun bind(view: View) = FragmentHomeBinding(
            view as FrameLayout,
            requireViewById(view, R.id.refreshLayout),
            requireViewById(view, R.id.rvMain),
            requireViewById(view, R.id.songsProgressBar),
            requireViewById(view, R.id.errorLayout),
            requireViewById(view, R.id.noDataFoundLayout),
        )
    }
}
