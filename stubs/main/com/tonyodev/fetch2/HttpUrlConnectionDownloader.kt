// Stand-in for the Fetch library's HttpUrlConnectionDownloader, written for this app: opens the
// GET connection for a download with java.net.HttpURLConnection.
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.Downloader
import java.net.HttpURLConnection
import java.net.URL

class HttpUrlConnectionDownloader(
    private val preferences: HttpUrlConnectionPreferences,
    internal val fileDownloaderType: Downloader.FileDownloaderType
) : Downloader {

    /** Connection settings; the app uses the defaults. */
    class HttpUrlConnectionPreferences {
        internal val connectTimeoutMillis = 20_000
        internal val readTimeoutMillis = 20_000
    }

    /** Opens a GET connection that follows redirects; the caller reads the status and body. */
    internal fun connect(url: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = preferences.connectTimeoutMillis
            readTimeout = preferences.readTimeoutMillis
            instanceFollowRedirects = true
            requestMethod = "GET"
            connect()
        }
}
