// Stand-in for the Fetch library's Error, written for this app: why a request was refused or a
// download failed.
package com.tonyodev.fetch2

/**
 * Four kinds only; the library's Error has many more.
 */
enum class Error {
    /** The request has a blank URL or file path. */
    REQUEST_NOT_VALID,
    /** A download with the same id is already queued or running. */
    REQUEST_ALREADY_EXIST,
    /** The server answered with an HTTP status of 400 or more. */
    HTTP_ERROR,
    /** The connection, the transfer or the file write failed. */
    IO_ERROR
}
