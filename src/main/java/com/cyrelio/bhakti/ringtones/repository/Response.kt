/*
 * Wraps a request outcome: Success carries data, Error an optional message, and Loading neither.
 */
package com.cyrelio.bhakti.ringtones.repository

sealed class Response<T>(
    val data: T? = null,
    val errorMessage: String? = null
) {
    class Success<T>(data: T) : Response<T>(data = data)
    class Loading<T> : Response<T>()
    class Error<T>(errorMessage: String?) : Response<T>(errorMessage = errorMessage)
}
