// Stand-in for the Fetch library's FetchConfiguration, written for this app: the settings a
// Fetch instance is made from.
package com.tonyodev.fetch2

import android.content.Context
import com.tonyodev.fetch2core.Downloader

class FetchConfiguration private constructor(
    internal val concurrentLimit: Int,
    internal val httpDownloader: HttpUrlConnectionDownloader,
    internal val loggingEnabled: Boolean
) {
    @Suppress("UNUSED_PARAMETER")
    class Builder(context: Context) {
        private var concurrentLimit = 1
        private var httpDownloader: HttpUrlConnectionDownloader? = null
        private var loggingEnabled = false

        /** How many downloads run at once (at least one). */
        fun setDownloadConcurrentLimit(limit: Int): Builder = apply { concurrentLimit = limit.coerceAtLeast(1) }
        fun setHttpDownloader(downloader: HttpUrlConnectionDownloader): Builder = apply { httpDownloader = downloader }
        fun enableLogging(enabled: Boolean): Builder = apply { loggingEnabled = enabled }

        fun build(): FetchConfiguration = FetchConfiguration(
            concurrentLimit,
            httpDownloader ?: HttpUrlConnectionDownloader(
                HttpUrlConnectionDownloader.HttpUrlConnectionPreferences(), Downloader.FileDownloaderType.PARALLEL
            ),
            loggingEnabled
        )
    }
}
