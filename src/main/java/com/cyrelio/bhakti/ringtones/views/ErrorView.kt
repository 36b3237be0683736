/*
 * Error panel that inflates error_layout into itself and exposes its try-again button's click as a
 * callback.
 */
package com.cyrelio.bhakti.ringtones.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.cyrelio.bhakti.ringtones.R

class ErrorView(context: Context, attributes: AttributeSet): LinearLayout(context, attributes) {

    init {
        inflate(context, R.layout.error_layout, this)
    }

    /**
     * Declared after init, so the layout is already inflated when this lookup runs.
     */
    private val btnTryAgain = findViewById<Button>(R.id.btnTryAgain)

    fun setTryAgainClickListener(callback: () -> Unit){
        btnTryAgain.setOnClickListener { callback() }
    }

}
