/*
 * Gives the song options sheet its title, category and duration texts and its five action buttons
 * as fields. inflate builds the layout with no parent and bind looks each id up once.
 */
package com.cyrelio.bhakti.ringtones.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import com.cyrelio.bhakti.ringtones.R

/** View binding for res/layout/dlg_song_options_bottom.xml. */
class DlgSongOptionsBottomBinding private constructor(
    val root: LinearLayout,
    val tvSongTitle: TextView,
    val tvSongCategory: TextView,
    val tvSongDuration: TextView,
    val btnDownload: TextView,
    val btnFavorite: TextView,
    val btnSetRingtone: TextView,
    val btnSetNotificationTone: TextView,
    val btnSetAlarmTone: TextView,
) {
    /**
     * Since the constructor is private, these factories are the only way to create the binding.
     */
    companion object {
        /**
         * Static when called from Java.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DlgSongOptionsBottomBinding =
            bind(inflater.inflate(R.layout.dlg_song_options_bottom, null, false))

        /**
         * Every action is a TextView here. A root that is not a LinearLayout, or a missing id,
         * makes the call throw.
         */
        @JvmStatic
        fun bind(view: View) = DlgSongOptionsBottomBinding(
            view as LinearLayout,
            requireViewById(view, R.id.tvSongTitle),
            requireViewById(view, R.id.tvSongCategory),
            requireViewById(view, R.id.tvSongDuration),
            requireViewById(view, R.id.btnDownload),
            requireViewById(view, R.id.btnFavorite),
            requireViewById(view, R.id.btnSetRingtone),
            requireViewById(view, R.id.btnSetNotificationTone),
            requireViewById(view, R.id.btnSetAlarmTone),
        )
    }
}
