package com.cyrelio.bhakti.ringtones.ads

/**
 * Styling handed to TemplateView; the templates keep their layout's own look, so it carries none.
 */
class NativeTemplateStyle private constructor() {

    /**
     * Has no setters, so every build() gives the same empty style.
     */
    class Builder {
        fun build(): NativeTemplateStyle = NativeTemplateStyle()
    }
}
