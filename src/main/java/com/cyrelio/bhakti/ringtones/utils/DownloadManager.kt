/*
 * Downloads a song into an app-named folder under the public Downloads directory and runs a
 * loading dialog, then a progress dialog, while the transfer goes on. downloadSong checks storage
 * permission, shows the loading dialog, registers fetchListener and enqueues a Request. Once that
 * request is queued, the listener swaps the loading dialog for the progress dialog and updates it
 * on progress events. The completed, error, cancelled, removed and deleted callbacks unregister
 * the listener and dismiss the progress dialog, and most of them report to the DownloadListener.
 * deleteSong asks for confirmation, then removes the file and its stored record.
 */
package com.cyrelio.bhakti.ringtones.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Environment
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.LifecycleObserver

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cyrelio.bhakti.ringtones.R
import com.cyrelio.bhakti.ringtones.activities.BaseActivity
import com.cyrelio.bhakti.ringtones.db.DownloadedSongsData
import com.cyrelio.bhakti.ringtones.models.Song
import com.cyrelio.bhakti.ringtones.utils.Constants.BASE_URL
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.HttpUrlConnectionDownloader
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Downloader

import java.io.File
import java.util.Random

/**
 * The Activity serves as the Context for every dialog and toast, and as the BaseActivity used for
 * the permission check.
 */
class DownloadManager(private val context: Activity) : LifecycleObserver {

    private val fetch: Fetch
    /**
     * Holds the latest enqueued request. The queued and progress callbacks compare its id with the
     * event's download, so progress UI only follows this request.
     */
    private var request: Request? = null

    private var loadingDialog: Dialog? = null

    private var progressDialog: Dialog? = null
    private var timeLeftTxtView: TextView? = null
    private var progressTxtView: TextView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Replaced on each downloadSong call, so results always go to the most recent caller.
     */
    private var downloadListener: DownloadListener? = null

    init {
        // Builds an HttpUrlConnection downloader in parallel mode. The concurrent limit of 1 makes
        // Fetch run queued downloads one at a time.
        val fetchConfiguration = HttpUrlConnectionDownloader.HttpUrlConnectionPreferences().run {
            HttpUrlConnectionDownloader(this, Downloader.FileDownloaderType.PARALLEL)
        }.run {
            FetchConfiguration.Builder(context)
                .setDownloadConcurrentLimit(1)
                .setHttpDownloader(this)
                .enableLogging(false)
                .build()
        }

        fetch = Fetch.getInstance(fetchConfiguration)
    }

    private val fetchListener: FetchListener = object : FetchListener {
        override fun onWaitingNetwork(download: Download) {
            Toast.makeText(context, "Waiting for network", Toast.LENGTH_SHORT).show()
        }

        override fun onAdded(download: Download) {}
        // The loading dialog stays up until Fetch reports the current request as queued. Only then
        // does the progress dialog open.
        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
            if (request!!.id == download.id) {
                closeLoading()
                callProgressDialog(context)
            }
        }

        // No id check is made here. Any error unregisters the listener, closes the progress dialog
        // and sends a fixed message.
        override fun onError(download: Download, error: Error, throwable: Throwable?) {
            fetch.removeListener(this)
            dismissProgressDialog()
            downloadListener!!.onError("Something went wrong, try again")
        }

        override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {}
        // download.progress is a percentage, and the ETA is in milliseconds for setTimeLeft.
        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            if (request!!.id == download.id) {
                setProgress(download.progress)
                setTimeLeft(etaInMilliSeconds)
            }
        }

        override fun onPaused(download: Download) {}
        override fun onResumed(download: Download) {}
        // Passes the saved file's path to the listener.
        override fun onCompleted(download: Download) {
            dismissProgressDialog()
            fetch.removeListener(this)
            downloadListener?.onDownloadCompleted(download.file)
        }

        override fun onCancelled(download: Download) {
            fetch.removeListener(this)
            dismissProgressDialog()
            downloadListener!!.onError("Download cancelled")
        }

        // Removal and deletion only clean up, without calling the DownloadListener. The cancel
        // button's delete call ends up here after onCancelled has already reported.
        override fun onRemoved(download: Download) {
            fetch.removeListener(this)
            dismissProgressDialog()
        }

        override fun onDeleted(download: Download) {
            fetch.removeListener(this)
            dismissProgressDialog()
        }

        override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {

        }
    }

    /**
     * When the context is a BaseActivity without storage permission, the method only asks for
     * permission and returns, so the caller must start the download again after it is granted.
     * Other Activity types skip the check.
     */
    fun downloadSong(song: Song, downloadListener: DownloadListener) {
        this.downloadListener = downloadListener

        (context as? BaseActivity)?.let {
            if (!it.isStoragePermissionGranted()) {
                it.askForStoragePermission()
                return
            }
        }

        // The suffix is an eight-digit number from 10000000 to 99999999, so repeated downloads of
        // one song get different file names. Characters a file name can't hold become "_".
        val fileName = song.song_name.replace(Regex("[\\\\/:*?\"<>|]"), "_") + "_" + (Random().nextInt(90000000) + 10000000)

        // Every early return after this point closes the loading dialog first, so it is never left
        // on screen.
        showLoading()

        val appName = context.getString(R.string.app_name)
        // If the folder can't be made, commonDocumentDirPath returns null and no download starts.
        val dir = commonDocumentDirPath(appName) ?: run {
            closeLoading()
            downloadListener.onError("Could not create the download folder")
            return
        }
        // For song_name "Om: Jai" and song_format "mp3", this gives something like
        // "<Downloads>/<app name>/Om_ Jai_48213570.mp3".
        val filePath = "$dir/$fileName.${song.song_format}"
        // Added for each download and removed again in the terminal callbacks above.
        fetch.addListener(fetchListener)

        // song_url is appended to BASE_URL, so it is used as a path relative to the server.
        request = Request(BASE_URL + song.song_url, filePath)

        // The success callback is empty because onQueued drives the UI. The failure callback
        // closes the loading dialog and reports an error.
        fetch.enqueue(request!!,
            { },
            {
                closeLoading()
                downloadListener.onError("Could not process download request")
            })
    }

    /**
     * Only the Delete button goes on to deleteSongFinal. Cancel just closes the dialog.
     */
    fun deleteSong(song: Song, deleteListener: DeleteListener) {
        val builder = MaterialAlertDialogBuilder(context)
        builder.setTitle("Are you sure?")
        builder.setMessage("Are you sure you want to delete this song? '${song.song_name}'")
        builder.setPositiveButton("Delete") { _, _ ->
            deleteSongFinal(song, deleteListener)
        }
        builder.setNegativeButton("Cancel", null)
        builder.show()
    }

    /**
     * Here song_url is used as a local file path. The stored record is removed and the listener
     * called whatever File.delete returns.
     */
    private fun deleteSongFinal(song: Song, deleteListener: DeleteListener) {
        val data = DownloadedSongsData(context)
        val file = File(song.song_url)
        file.delete()
        data.removeSong(song)
        deleteListener.onDeleteCompleted()
    }

    /**
     * Returns the folder if it exists or mkdirs creates it, and null otherwise.
     */
    private fun commonDocumentDirPath(folderName: String): File? {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + folderName)

        return if (dir.exists()) dir else if (dir.mkdirs()) dir else null
    }


    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the cancel button is the only way
     * the user can end it. Its views are kept in fields for setProgress and setTimeLeft.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    private fun callProgressDialog(context: Context) {
        val dialog = Dialog(context)
        progressDialog = dialog
        dialog.setContentView(R.layout.dlg_download_progress)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(false)
        progressBar = dialog.findViewById(R.id.progressBar)
        timeLeftTxtView = dialog.findViewById(R.id.timeLeft)
        progressTxtView = dialog.findViewById(R.id.progressTxtView)
        // Cancels and then deletes the current request. This leads to onCancelled and onDeleted.
        dialog.findViewById<ImageView>(R.id.btnCancel).setOnClickListener {
            request?.let {
                val downloadId = it.id
                fetch.cancel(downloadId)
                fetch.delete(downloadId)
            }
        }
        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    private fun setProgress(progress: Int) {
        progressBar?.progress = progress
        progressTxtView?.text = "$progress / 100 %"
    }

    @SuppressLint("SetTextI18n")
    private fun setTimeLeft(value: Long) {
        timeLeftTxtView?.text = formatMillisecondsToTime(value)
    }

    /**
     * Whole seconds are split into hours, minutes and seconds. For example, 3,725,000 ms is 3725
     * s, which shows as "01:02:05". Anything under 1000 ms shows as "00:00:00".
     */
    private fun formatMillisecondsToTime(milliseconds: Long): String {
        val totalSeconds = (milliseconds / 1000).toInt()

        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val remainingSeconds = totalSeconds % 60

        return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
    }

    /**
     * Receives the downloaded file's path, or an error message.
     */
    interface DownloadListener {
        fun onDownloadCompleted(file: String?)
        fun onError(error: String?)
    }

    interface DeleteListener {
        fun onDeleteCompleted()
    }

    /**
     * The dialog is created once and reused on later calls.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            val loadingDlg = Dialog(context)
            loadingDialog = loadingDlg
            loadingDlg.setContentView(R.layout.dlg_loading)
            loadingDlg.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            loadingDlg.setCancelable(false)
        }
        loadingDialog!!.show()
    }

    private fun closeLoading() {
        loadingDialog?.dismiss()
    }
}
