// Stand-in for the Fetch download library's Fetch, written for this app: downloads a URL into a
// file over HttpURLConnection on worker threads and reports to FetchListeners on the main thread.
package com.tonyodev.fetch2

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tonyodev.fetch2core.Func
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

interface Fetch {
    fun addListener(listener: FetchListener)
    fun removeListener(listener: FetchListener)

    /**
     * Queues [request]. [func] gets the request once it is queued, [func2] the reason when it is
     * refused (blank URL or file, or the same id already queued or running); both on the main thread.
     */
    fun enqueue(request: Request, func: Func<Request>?, func2: Func<Error>?)

    /** Stops a queued or running download; a partial file is removed. */
    fun cancel(id: Int)

    /** Stops the download if it is still going, removes its file and forgets it. */
    fun delete(id: Int)

    companion object {
        /** A new instance with its own listeners and downloads; its idle worker threads end by themselves. */
        fun getInstance(fetchConfiguration: FetchConfiguration): Fetch = FetchImpl(fetchConfiguration)
    }
}

/**
 * Downloads live only in memory for this instance; the library keeps them in its own database.
 */
private class FetchImpl(private val configuration: FetchConfiguration) : Fetch {
    private enum class State { QUEUED, DOWNLOADING, COMPLETED, FAILED, CANCELLED }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArraySet<FetchListener>()
    private val downloads = ConcurrentHashMap<Int, Task>()
    private val executor = ThreadPoolExecutor(
        configuration.concurrentLimit, configuration.concurrentLimit, 30, TimeUnit.SECONDS, LinkedBlockingQueue()
    ) { runnable -> Thread(runnable, "fetch-download").apply { isDaemon = true } }
        .apply { allowCoreThreadTimeOut(true) }

    override fun addListener(listener: FetchListener) { listeners.add(listener) }

    override fun removeListener(listener: FetchListener) { listeners.remove(listener) }

    override fun enqueue(request: Request, func: Func<Request>?, func2: Func<Error>?) {
        val task = Task(request)
        val error = when {
            request.url.isBlank() || request.file.isBlank() -> Error.REQUEST_NOT_VALID
            !claim(task) -> Error.REQUEST_ALREADY_EXIST
            else -> null
        }
        if (error != null) {
            log("refused ${request.url}: $error")
            mainHandler.post { func2?.call(error) }
            return
        }
        log("queued ${request.url} -> ${request.file}")
        val download = task.snapshot()
        notifyListeners { onAdded(download) }
        notifyListeners { onQueued(download, false) }
        mainHandler.post { func?.call(request) }
        task.future = executor.submit(task)
    }

    override fun cancel(id: Int) {
        val task = downloads[id] ?: return
        // A running transfer sees the new state between reads, stops and removes its partial file.
        if (!task.moveTo(State.CANCELLED, State.QUEUED, State.DOWNLOADING)) return
        task.future?.cancel(false)
        log("cancelled ${task.request.url}")
        val download = task.snapshot()
        notifyListeners { onCancelled(download) }
    }

    override fun delete(id: Int) {
        val task = downloads.remove(id) ?: return
        task.moveTo(State.CANCELLED, State.QUEUED, State.DOWNLOADING)
        task.future?.cancel(false)
        File(task.request.file).delete()
        log("deleted ${task.request.file}")
        val download = task.snapshot()
        notifyListeners { onDeleted(download) }
    }

    /** Registers [task] unless a download with its id is still queued or running. */
    private fun claim(task: Task): Boolean {
        var claimed = false
        downloads.compute(task.request.id) { _, old -> if (old?.isActive == true) old else task.also { claimed = true } }
        return claimed
    }

    /** Posts [event] to the main thread, over a copy of the listeners since they remove themselves in callbacks. */
    private fun notifyListeners(event: FetchListener.() -> Unit) {
        mainHandler.post { listeners.toList().forEach { it.event() } }
    }

    private fun log(message: String) {
        if (configuration.loggingEnabled) Log.d(TAG, message)
    }

    private inner class Task(val request: Request) : Runnable {
        @Volatile var state = State.QUEUED
        @Volatile var progress = 0
        @Volatile var future: Future<*>? = null
        val isActive get() = state == State.QUEUED || state == State.DOWNLOADING

        fun snapshot() = Download(request.id, request.file, progress)

        /** Moves to [next] only from one of [from]; false when another thread got there first. */
        @Synchronized
        fun moveTo(next: State, vararg from: State): Boolean = (state in from).also { if (it) state = next }

        override fun run() {
            if (!moveTo(State.DOWNLOADING, State.QUEUED)) return
            var connection: HttpURLConnection? = null
            var written: File? = null
            try {
                connection = configuration.httpDownloader.connect(request.url)
                val status = connection.responseCode
                if (status >= 400) return fail(Error.HTTP_ERROR, IOException("HTTP $status for ${request.url}"), null)
                val total = connection.contentLengthLong
                val started = snapshot()
                // Always no download blocks and a block count of 1, where the library passes the
                // blocks it really uses.
                notifyListeners { onStarted(started, emptyList(), 1) }

                val target = File(request.file).absoluteFile.also { written = it }
                target.parentFile?.mkdirs()
                val startNanos = System.nanoTime()
                var lastReportNanos = startNanos
                var received = 0L
                connection.inputStream.use { input ->
                    FileOutputStream(target).use { output ->
                        val buffer = ByteArray(16 * 1024)
                        while (state == State.DOWNLOADING) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            received += count
                            val now = System.nanoTime()
                            if (now - lastReportNanos >= REPORT_INTERVAL_NANOS) {
                                lastReportNanos = now
                                reportProgress(received, total, now - startNanos)
                            }
                        }
                    }
                }
                // Cancelled or deleted while reading: drop the partial file quietly.
                if (!moveTo(State.COMPLETED, State.DOWNLOADING)) {
                    target.delete()
                    return
                }
                progress = 100
                val done = snapshot()
                val rate = bytesPerSecond(received, System.nanoTime() - startNanos)
                log("completed ${request.file} ($received bytes)")
                notifyListeners { onProgress(done, 0, rate) }
                notifyListeners { onCompleted(done) }
            } catch (e: Exception) {
                fail(Error.IO_ERROR, e, written)
            } finally {
                connection?.disconnect()
            }
        }

        private fun reportProgress(received: Long, total: Long, elapsedNanos: Long) {
            val rate = bytesPerSecond(received, elapsedNanos)
            if (total > 0) progress = (received * 100 / total).toInt().coerceIn(0, 100)
            val eta = if (total > 0 && rate > 0) (total - received).coerceAtLeast(0) * 1000 / rate else -1
            val download = snapshot()
            notifyListeners { onProgress(download, eta, rate) }
        }

        /** Removes the partial file and reports [error], unless the download was cancelled meanwhile. */
        private fun fail(error: Error, throwable: Throwable, partial: File?) {
            partial?.delete()
            if (!moveTo(State.FAILED, State.DOWNLOADING)) return
            log("failed ${request.url}: $throwable")
            val download = snapshot()
            notifyListeners { onError(download, error, throwable) }
        }
    }

    private companion object {
        const val TAG = "Fetch"
        const val REPORT_INTERVAL_NANOS = 100_000_000L

        fun bytesPerSecond(bytes: Long, elapsedNanos: Long): Long =
            if (elapsedNanos > 0) (bytes * 1_000_000_000.0 / elapsedNanos).toLong() else 0
    }
}
