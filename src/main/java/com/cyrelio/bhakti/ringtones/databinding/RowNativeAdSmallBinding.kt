/*
 * Binds an ad row that was already inflated elsewhere, giving typed access to its template view
 * and loading view.
 */
package com.cyrelio.bhakti.ringtones.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat.requireViewById
import com.cyrelio.bhakti.ringtones.R
import com.cyrelio.bhakti.ringtones.ads.TemplateView

/** View binding for res/layout/row_native_ad_small.xml. */
class RowNativeAdSmallBinding private constructor(
    val root: FrameLayout,
    val templateView: TemplateView,
    val loadingLayout: View,
) {
    /**
     * Only bind is offered here, so the caller supplies the inflated row.
     */
    companion object {
        /**
         * The root must be a FrameLayout, and both ids must exist or requireViewById throws.
         */
        @JvmStatic
        fun bind(view: View) = RowNativeAdSmallBinding(
            view as FrameLayout,
            requireViewById(view, R.id.templateView),
            requireViewById(view, R.id.loadingLayout),
        )
    }
}
