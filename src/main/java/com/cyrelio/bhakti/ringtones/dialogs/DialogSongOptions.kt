/*
 * Bottom-sheet dialog that shows one song's title, category and duration, and lets the user
 * download or delete it, toggle it as a favorite, or set it as ringtone, alarm or notification
 * sound. On creation it reads the downloaded and favorite stores to set two flags and the button
 * labels. The mark functions are the only writers of those flags, and each click handler branches
 * on them. The three tone buttons first check the system write-settings permission. They then
 * either download the song and apply it in the download callback, or apply the stored file
 * directly, and show an interstitial ad afterwards.
 */
package com.cyrelio.bhakti.ringtones.dialogs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cyrelio.bhakti.ringtones.R
import com.cyrelio.bhakti.ringtones.activities.BaseActivity
import com.cyrelio.bhakti.ringtones.activities.MainActivity
import com.cyrelio.bhakti.ringtones.adapters.SongsListAdapter
import com.cyrelio.bhakti.ringtones.ads.AdsManager
import com.cyrelio.bhakti.ringtones.databinding.DlgSongOptionsBottomBinding
import com.cyrelio.bhakti.ringtones.db.DownloadedSongsData
import com.cyrelio.bhakti.ringtones.db.FavoriteSongsData
import com.cyrelio.bhakti.ringtones.models.Song
import com.cyrelio.bhakti.ringtones.utils.DownloadManager

class DialogSongOptions(
    private val context: Activity,
    private val song: Song,
    private val songsListAdapter: SongsListAdapter
) : BottomSheetDialog(context) {
    /**
     * Inflated in onCreate; every handler and mark function reads it, so none of them may run
     * before onCreate.
     */
    private lateinit var binding: DlgSongOptionsBottomBinding

    /**
     * Mirror the stored download and favorite status. They stay false until onCreate queries the
     * stores, and change only through the mark functions, so flag, label and icon stay in step.
     */
    private var isDownloaded = false
    private var isFavorite = false

    /**
     * Helpers built from the activity when the dialog is constructed and kept for the dialog's
     * whole life.
     */
    private val downloadManager = DownloadManager(context)
    private val downloadedSongsData = DownloadedSongsData(context)
    private val favoriteSongsData = FavoriteSongsData(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DlgSongOptionsBottomBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setListeners()

        binding.tvSongTitle.text = song.song_name
        binding.tvSongCategory.text = song.category_name
        binding.tvSongDuration.text = song.song_duration


        // Initial button state is read from the stores each time the dialog is created, so it
        // reflects any earlier download or favorite.
        if (downloadedSongsData.checkIsSongAlreadyDownloaded(song)) {
            markSongAsDownloaded()
        } else {
            markSongAsNotDownloaded()
        }

        if (favoriteSongsData.checkIsSongAlreadyFavorite(song)) {
            markSongAsFavorite()
        } else {
            markSongAsNotFavorite()
        }
    }

    private fun setListeners() {
        binding.btnDownload.setOnClickListener {
            // The same button downloads or deletes, chosen by isDownloaded.
            if (!isDownloaded) {
                downloadSong(BaseActivity.DownloadType.DOWNLOAD_ONLY)
            } else {
                // If the song's URL contains the app name string, this song object is deleted as
                // is. Otherwise its stored download record is fetched and deleted, and if there is
                // no record the tap does nothing.
                if (song.song_url.contains(context.getString(R.string.app_name))) {
                    deleteSong(song)
                } else {
                    val downloadedSong = downloadedSongsData.getDownloadedSong(song)
                    downloadedSong?.let {
                        deleteSong(downloadedSong)
                    }
                }

            }
        }

        binding.btnFavorite.setOnClickListener {
            // Toggles on the cached flag without re-reading the store; the store is written before
            // the label changes.
            if (isFavorite) {
                favoriteSongsData.removeSong(song)
                markSongAsNotFavorite()

                Toast.makeText(context, "Removed from favorites!", Toast.LENGTH_SHORT).show()
            } else {
                favoriteSongsData.addNewSong(song)
                markSongAsFavorite()

                Toast.makeText(context, "Added to favorites!", Toast.LENGTH_SHORT).show()
            }
        }

        binding.btnSetRingtone.setOnClickListener {
            // Without the permission, the settings screen opens and this tap ends; the action does
            // not resume, so the user must tap again after granting it.
            if (!checkSystemWriteSettings()) return@setOnClickListener

            if (!isDownloaded) {
                downloadSong(BaseActivity.DownloadType.RINGTONE)
            } else {
                // For an already downloaded song, the stored record's song_url is used as the file
                // path. If no record is found, nothing is set and no ad is shown.
                val downloadedSong = downloadedSongsData.getDownloadedSong(song)
                downloadedSong?.let {
                    setRingtone(downloadedSong.song_url)

                    AdsManager.showInterstitialAd(context)
                }
            }
        }

        binding.btnSetAlarmTone.setOnClickListener {
            if (!checkSystemWriteSettings()) return@setOnClickListener

            if (!isDownloaded) {
                downloadSong(BaseActivity.DownloadType.ALARM)
            } else {
                val downloadedSong = downloadedSongsData.getDownloadedSong(song)
                downloadedSong?.let {
                    setAlarmTone(downloadedSong.song_url)

                    AdsManager.showInterstitialAd(context)
                }
            }
        }

        binding.btnSetNotificationTone.setOnClickListener {
            if (!checkSystemWriteSettings()) return@setOnClickListener

            if (!isDownloaded) {
                downloadSong(BaseActivity.DownloadType.NOTIFICATION)
            } else {
                val downloadedSong = downloadedSongsData.getDownloadedSong(song)
                downloadedSong?.let {
                    setNotificationTone(downloadedSong.song_url)

                    AdsManager.showInterstitialAd(context)
                }
            }
        }
    }

    /**
     * Stops list playback, then deletes through DownloadManager; all UI updates wait for the
     * completion callback.
     */
    private fun deleteSong(songToDelete: Song) {
        songsListAdapter.stopPlayer()
        downloadManager.deleteSong(songToDelete, object : DownloadManager.DeleteListener {
            override fun onDeleteCompleted() {
                Toast.makeText(
                    context,
                    context.getString(R.string.song_deleted_successfully),
                    Toast.LENGTH_SHORT
                ).show()

                markSongAsNotDownloaded()
                dismiss()

                // The list entry is removed only when the host is MainActivity with the downloads
                // tab selected; on any other tab or host, the adapter list is left untouched.
                if (context is MainActivity) {
                    if (context.binding.bottomBar.selectedItemId == R.id.downloads_btn) {
                        // Removal needs an element in the list equal to songToDelete, which may be
                        // the downloaded record rather than the original song. If none matches,
                        // the list is unchanged but still fully refreshed by notifyDataSetChanged.
                        songsListAdapter.getDataList().remove(songToDelete)
                        songsListAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * The requested action is deferred to the completion callback, so nothing is set until the
     * file path arrives.
     */
    private fun downloadSong(downloadType: BaseActivity.DownloadType) {
        downloadManager.downloadSong(song, object : DownloadManager.DownloadListener {
            override fun onDownloadCompleted(file: String?) {
                // A null path ends the callback silently: nothing is recorded, the button stays on
                // download, and no ad is shown.
                file?.let {

                    // Recorded with its local path first, so later taps find it through
                    // getDownloadedSong.
                    downloadedSongsData.addNewSong(song, file)

                    when (downloadType) {
                        BaseActivity.DownloadType.DOWNLOAD_ONLY -> {
                            Toast.makeText(
                                context,
                                "Song downloaded successfully!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        BaseActivity.DownloadType.RINGTONE -> {
                            setRingtone(file)
                        }

                        BaseActivity.DownloadType.NOTIFICATION -> {
                            setNotificationTone(file)
                        }

                        BaseActivity.DownloadType.ALARM -> {
                            setAlarmTone(file)
                        }
                    }

                    markSongAsDownloaded()

                    AdsManager.showInterstitialAd(context)
                }
            }

            override fun onError(error: String?) {
                // A null error message is dropped without a toast.
                error?.let {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Calls BaseActivity.setAsRingtone with only the first of the three flags true; the
     * notification and alarm variants below set only the second and only the third. The safe cast
     * gives null for a host that is not a BaseActivity, and then no call is made.
     */
    private fun setRingtone(filePath: String) {
        val baseActivity = context as? BaseActivity
        baseActivity?.setAsRingtone(filePath, true, false, false)


        Toast.makeText(
            context,
            "Ringtone set successfully!",
            Toast.LENGTH_SHORT
        )
            .show()
    }

    private fun setNotificationTone(filePath: String) {
        val baseActivity = context as? BaseActivity
        baseActivity?.setAsRingtone(filePath, false, true, false)


        Toast.makeText(
            context,
            "Notification sound set successfully!",
            Toast.LENGTH_SHORT
        )
            .show()
    }

    private fun setAlarmTone(filePath: String) {
        val baseActivity = context as? BaseActivity
        baseActivity?.setAsRingtone(filePath, false, false, true)


        Toast.makeText(
            context,
            "Alarm sound set successfully!",
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Returns true when the app may modify system settings. Otherwise it shows a long toast, opens
     * the system write-settings screen for this package through a package: URI, and returns false
     * so the caller stops.
     */
    private fun checkSystemWriteSettings(): Boolean {
        if (!Settings.System.canWrite(context)) {
            Toast.makeText(
                context,
                "This permission is required to set ringtone, alarm or notification.",
                Toast.LENGTH_LONG
            ).show()

            val manageWriteSettings = Intent(
                Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:${context.packageName}")
            )
            context.startActivity(manageWriteSettings)
            return false
        }
        return true
    }

    /**
     * Switches the download button to the delete label and icon and sets the flag; the zeros leave
     * the top, right and bottom drawables empty.
     */
    private fun markSongAsDownloaded() {
        binding.btnDownload.text = context.getString(R.string.delete_download)
        binding.btnDownload.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.delete_icon,
            0,
            0,
            0
        )

        isDownloaded = true
    }

    private fun markSongAsNotDownloaded() {
        binding.btnDownload.text = context.getString(R.string.download)
        binding.btnDownload.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.download_icon,
            0,
            0,
            0
        )

        isDownloaded = false
    }

    /**
     * Favorite counterpart of the download marks: label, filled heart and flag change together.
     */
    private fun markSongAsFavorite() {
        binding.btnFavorite.text = context.getString(R.string.remove_from_favorites)
        binding.btnFavorite.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.heart_filled_icon,
            0,
            0,
            0
        )

        isFavorite = true
    }

    private fun markSongAsNotFavorite() {
        binding.btnFavorite.text = context.getString(R.string.add_to_favorites)
        binding.btnFavorite.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.heart_regular_icon,
            0,
            0,
            0
        )

        isFavorite = false
    }
}
