// Stand-in for the Fetch library's fetch2core.Func, written for this app: the result callback
// Fetch.enqueue takes, a fun interface so Kotlin lambdas convert to it.
package com.tonyodev.fetch2core

fun interface Func<R> {
    fun call(result: R)
}
