// Stand-in for the Fetch library's Request, written for this app: a URL to fetch into a file.
package com.tonyodev.fetch2

class Request(val url: String, val file: String) {
    /** Stable for the same URL and file, so the same download always has the same id. */
    val id: Int = url.hashCode() * 31 + file.hashCode()
}
