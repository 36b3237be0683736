package com.cyrelio.bhakti.ringtones.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.cyrelio.bhakti.ringtones.R

/**
 * Inflates the template layout named by gnt_template_type and shows a native ad's headline, body
 * and call to action in it.
 */
class TemplateView(context: Context, attributes: AttributeSet) : FrameLayout(context, attributes) {

    init {
        // The layout must be inflated before the findViewById fields below run, as properties and
        // init blocks initialize in text order.
        val typedArray = context.obtainStyledAttributes(attributes, R.styleable.TemplateView)
        // Without gnt_template_type the small template is used.
        inflate(
            context,
            typedArray.getResourceId(R.styleable.TemplateView_gnt_template_type, R.layout.small_sized_native_ad_layout),
            this
        )
        typedArray.recycle()
    }

    private val tvHeadline = findViewById<TextView>(R.id.headline)
    private val tvBody = findViewById<TextView>(R.id.body)
    private val btnCallToAction = findViewById<Button>(R.id.cta)

    /** The templates keep their layout's own look, so there is no style to apply. */
    fun setStyles(styles: NativeTemplateStyle) {}

    /**
     * Every template layout must contain headline, body and cta, or these calls throw.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        tvHeadline.text = nativeAd.headline
        tvBody.text = nativeAd.body
        btnCallToAction.text = nativeAd.callToAction
    }
}
