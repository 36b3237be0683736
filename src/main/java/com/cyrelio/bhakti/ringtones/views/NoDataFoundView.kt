/*
 * Empty-state panel that inflates no_data_found_layout and shows a message, taken from the
 * textMessage XML attribute or set later through setText.
 */
package com.cyrelio.bhakti.ringtones.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyrelio.bhakti.ringtones.R

class NoDataFoundView(context: Context, attributes: AttributeSet): LinearLayout(context, attributes) {

    init {
        inflate(context, R.layout.no_data_found_layout, this)
    }


    private val tvMessage = findViewById<TextView>(R.id.tvMessage)

    /**
     * Runs after tvMessage is found, since initializers run top to bottom and setText needs it.
     */
    init {
        val typedArrays = context.obtainStyledAttributes(attributes, R.styleable.NoDataFoundView)
        setText(typedArrays.getString(R.styleable.NoDataFoundView_textMessage))
        typedArrays.recycle()
    }

    fun setText(text: String?){
        // A null text, including a missing attribute, shows the no_data_found string.
        tvMessage.text = text ?: ContextCompat.getString(context, R.string.no_data_found)
    }
}
