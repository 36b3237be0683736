package com.cyrelio.bhakti.ringtones.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds an extra bottom margin under the last row only, so it can scroll clear of what overlaps the
 * list's bottom edge.
 */
class LastItemMarginItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Other rows get no extra offset; with 5 items only position 4 gets the margin.
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.bottom = margin
        }
    }
}
