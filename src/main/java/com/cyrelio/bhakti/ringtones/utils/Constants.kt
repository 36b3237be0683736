package com.cyrelio.bhakti.ringtones.utils

object Constants {
    /**
     * Turns ads on or off across the app.
     */
    const val ENABLE_ADS: Boolean = true
    const val ENABLED_DYNAMIC_COLORS: Boolean = false
    /**
     * How often a button click triggers an ad.
     */
    const val BTN_CLICK_AD_FREQUENCY = 3
    /**
     * Song URLs from the server are appended to this base.
     */
    const val BASE_URL = "https://app-server.example/"
    const val INTENT_DATA_SEARCH_TYPE: String = "search_type"
    const val SEARCH_TYPE_QUERY: String = "query"
    const val SEARCH_TYPE_CATEGORY: String = "category"
    const val INTENT_DATA_SEARCH_QUERY: String = "search_query"
    const val INTENT_DATA_CATEGORY_NAME: String = "category_name"
    /**
     * OneSignal app id, a setting: a placeholder until the owner's own id is put here.
     */
    const val ONESIGNAL_APP_ID: String = "00000000-0000-0000-0000-000000000000"
}
