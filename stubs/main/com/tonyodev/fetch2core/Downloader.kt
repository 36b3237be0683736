// Stand-in for the Fetch library's fetch2core.Downloader, written for this app: only the
// downloader-type enum the app passes when it builds its HttpUrlConnectionDownloader.
package com.tonyodev.fetch2core

interface Downloader {
    /** The stand-in always fetches a file in one stream; the type is accepted and kept only. */
    enum class FileDownloaderType { PARALLEL }
}
