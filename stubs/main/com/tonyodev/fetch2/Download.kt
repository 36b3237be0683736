// Stand-in for the Fetch library's Download, written for this app: an immutable snapshot of a
// download handed to FetchListener callbacks.
package com.tonyodev.fetch2

/** [progress] is a percentage 0..100, or 0 while the size is unknown; [file] is the target path. */
data class Download(val id: Int, val file: String, val progress: Int)
