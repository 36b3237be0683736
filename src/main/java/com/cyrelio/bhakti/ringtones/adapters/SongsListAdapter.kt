package com.cyrelio.bhakti.ringtones.adapters

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cyrelio.bhakti.ringtones.R
import com.cyrelio.bhakti.ringtones.activities.BaseActivity
import com.cyrelio.bhakti.ringtones.ads.AdsManager
import com.cyrelio.bhakti.ringtones.databinding.RowNativeAdSmallBinding
import com.cyrelio.bhakti.ringtones.dialogs.DialogSongOptions
import com.cyrelio.bhakti.ringtones.models.Song
import com.cyrelio.bhakti.ringtones.utils.Constants
import com.cyrelio.bhakti.ringtones.utils.openAppSettings
import jp.shts.android.library.TriangleLabelView

class SongsListAdapter(private val context: Context, private val layoutResId: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var exoPlayer: ExoPlayer? = null
    private var currentPlayingPos: Int? = null
    private val dataList = ArrayList<Song>()
    private var clickCount = 0

    /**
     * Keyed by adapter row position, not song index, so the entries are only valid for the current
     * list layout.
     */
    private val cachedNativeAds = HashMap<Int, NativeAd>()

    init {
        // The player is created when the adapter is constructed and lives until destroyPlayer is
        // called.
        initPlayer()
    }

    fun getDataList(): ArrayList<Song> {
        return dataList
    }

    fun clearCachedNativeAds() {
        if (cachedNativeAds.isNotEmpty())
            cachedNativeAds.clear()
    }

    fun setData(dataList: List<Song>) {
        // Stops playback first so that currentPlayingPos never points into a list it was not taken
        // from.
        stopPlayer()
        // Row positions shift when the data changes, so ads cached under old positions must be
        // dropped.
        clearCachedNativeAds()
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * a function to init the player locally
     * */
    private fun initPlayer() {
        exoPlayer = ExoPlayer.Builder(context).build()
        addExoListeners()
    }

    private fun isPermissionAllowed(): Boolean {
        // Android 13 and higher use the audio-specific media permission; older versions use the
        // general storage read permission.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionChecker.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            PermissionChecker.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }


    /**
     * ------------------------------------------------------------------------------------------------------------------------
     * a function to ask for the media permissions
     * if the permission was already denied then show a dialog that redirects the user to the app settings
     * ------------------------------------------------------------------------------------------------------------------------
     * */
    private fun askForPermission() {
        // Permission requests need an Activity. With any other context the click is silently
        // ignored.
        val baseActivity = context as? BaseActivity
        if (baseActivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // A rationale is available only after an earlier denial, so in that case the user
                // is sent to the app settings instead of being shown the system prompt again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        baseActivity,
                        Manifest.permission.READ_MEDIA_AUDIO
                    )
                ) {
                    val message =
                        context.getString(R.string.music_and_audio_permission_is_required_to_play_local_songs)
                    showStoragePermissionFinalDialog(message)
                } else {
                    // The request code is not handled in this adapter; any result goes to the
                    // activity.
                    ActivityCompat.requestPermissions(
                        baseActivity,
                        arrayOf(Manifest.permission.READ_MEDIA_AUDIO),
                        56768
                    )
                }
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        baseActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    val message =
                        context.getString(R.string.storage_permission_is_required_to_play_local_songs)
                    showStoragePermissionFinalDialog(message)
                } else {
                    ActivityCompat.requestPermissions(
                        baseActivity,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        65868
                    )
                }
            }
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------------------------------------
     * a dialog to show when the user already denied the permissions
     * this dialog will redirect the user to the settings or will show a not now option
     * ---------------------------------------------------------------------------------------------------------------------------
     * */
    private fun showStoragePermissionFinalDialog(message: String) {
        // "Continue" opens the app settings; "Not now" just dismisses the dialog.
        MaterialAlertDialogBuilder(context)
            .setMessage(message)
            .setPositiveButton(R.string.continue_) { _, _ ->
                context.openAppSettings()
            }
            .setNegativeButton(R.string.not_now, null)
            .show()
    }

    /**
     * A function to pause the player if it is currently playing
     * */
    private fun stopPlayingSong() {
        // Pauses without clearing the media item, so the listener reports not playing while
        // currentPlayingPos stays set.
        exoPlayer?.pause()
        exoPlayer?.playWhenReady = false
    }

    /**
     * A function to start the player and change it state to start playing
     * */
    private fun startPlayingSong(song: Song) {
        val mediaItem = MediaItem.Builder()
            .setUri(
                if (song.song_url.contains(ContextCompat.getString(context, R.string.app_name)))
                    song.song_url
                else "https://ringtones.example/" + song.song_url
            )
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(song.song_name)
                    .setArtist(song.category_name)
                    .build()
            )
            .build()
        // Replaces any previous item; a single player is shared by all rows.
        exoPlayer?.setMediaItem(mediaItem)
        exoPlayer?.prepare()
        exoPlayer?.playWhenReady = true

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_AD) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.row_native_ad_small, parent, false)
            return AdViewHolder(view)
        }
        val view: View = LayoutInflater.from(context).inflate(layoutResId, parent, false)
        return MainViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Adds one ad row after every five songs that have a song after them, e.g. 11 songs give
        // 11 + 2 = 13 rows and 12 songs 12 + 2 = 14. It must match getItemViewType, so that every
        // song gets a row and no ad row is last.
        val adsCount = (dataList.size - 1).coerceAtLeast(0) / (AD_FREQUENCY - 1)
        return dataList.size + adsCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentPos = getRealPosition(position)
        if (holder is MainViewHolder) {
            holder.bindData(currentPos)
        } else if (holder is AdViewHolder) {
            holder.loadAd(position)
        }
    }

    private fun getRealPosition(currentPos: Int): Int {
        // Subtracts the ad rows above this row, e.g. row 7 has 7 / 6 = 1 ad above it and shows
        // song index 6. Only meaningful for song rows, since ad rows also get a value here.
        val adsCount = currentPos / AD_FREQUENCY
        return currentPos - adsCount
    }

    private fun getAdapterPosition(currentPos: Int): Int {
        // Maps a song index back to its row by adding one ad per five songs before it, e.g. song
        // index 5 becomes row 6 because row 5 is an ad; this inverts getRealPosition for song
        // rows.
        val adsCount = currentPos / (AD_FREQUENCY - 1)
        return currentPos + adsCount
    }


    override fun getItemViewType(position: Int): Int {
        // Rows 5, 11, 17, ... (every sixth, zero-based) are ads. The position mapping functions
        // depend on this exact spacing.
        return if ((position + 1) % AD_FREQUENCY == 0) {
            // Time to show an ad
            VIEW_TYPE_AD
        } else {
            // It's a regular item
            VIEW_TYPE_SONG
        }
    }

    /**
     * a function to add listeners on the exoplayer
     * */
    private fun addExoListeners() {
        exoPlayer?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // Player state has changed
                if (playbackState == Player.STATE_BUFFERING) {
                    // Player is buffering
                    markSongAsBuffering()
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)

                // Player state is the source of truth for the row icons: any pause, stop or end
                // clears the playing flags of the song at currentPlayingPos.
                if (isPlaying.not()) {
                    stopLastPlayingSong()
                } else {
                    startLastPlayingSong()
                }
            }
        })
    }


    /**
     * a function to set the song into a buffering state
     * */
    private fun markSongAsBuffering() {
        try {
            // Does nothing when no song is selected. A stale index that is out of range for
            // dataList throws, and the catch ignores it.
            currentPlayingPos?.let {
                val song = dataList[it]
                song.isBuffering = true
                // dataList indices differ from row positions because of the ad rows, so the index
                // is converted before notifying.
                notifyItemChanged(getAdapterPosition(it))
            }
        } catch (_: Exception) {

        }
    }

    /**
     * a function to stop the currently playing song
     * */
    private fun stopLastPlayingSong() {
        try {
            currentPlayingPos?.let {
                val song = dataList[it]
                song.isPlaying = false
                song.isBuffering = false
                notifyItemChanged(getAdapterPosition(it))
            }
        } catch (_: Exception) {

        }
    }


    /**
     * a function to start the last buffered song
     * */
    private fun startLastPlayingSong() {
        try {
            currentPlayingPos?.let {
                val song = dataList[it]
                song.isPlaying = true
                song.isBuffering = false
                notifyItemChanged(getAdapterPosition(it))
            }
        } catch (_: Exception) {

        }
    }

    /**
     * A function to stop the player
     * */
    fun stopPlayer() {
        // Resets the old row's flags and refreshes it before currentPlayingPos is cleared; after
        // clearing, the listener can no longer find that row.
        stopLastPlayingSong()
        currentPlayingPos = null
        exoPlayer?.stop()
        exoPlayer?.playWhenReady = false
    }

    fun destroyPlayer() {
        // After release this player cannot be used again, and nothing here re-creates it, so the
        // adapter must not play afterwards.
        exoPlayer?.playWhenReady = false
        exoPlayer?.release()
    }

    inner class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvSongTitle: TextView = itemView.findViewById(R.id.tvSongTitle)
        private val tvSongCategory: TextView = itemView.findViewById(R.id.tvSongCategory)

        private val btnMoreOptions: ImageView = itemView.findViewById(R.id.btnMoreOptions)
        private val btnPlayPause: ImageView = itemView.findViewById(R.id.btnPlayPause)

        private val mainCardView: MaterialCardView = itemView.findViewById(R.id.mainCardView)
        private val songProgressBar: ProgressBar = itemView.findViewById(R.id.songProgressBar)
        private val newSongBadge: TriangleLabelView = itemView.findViewById(R.id.newSongBadge)

        fun bindData(position: Int) {
            val song = dataList[position]
            newSongBadge.visibility = if (song.is_new) View.VISIBLE else View.GONE
            tvSongTitle.text = song.song_name
            tvSongCategory.text = song.category_name

            // Only the selected song can show the pause icon or the progress bar. All other rows
            // are reset because holders are recycled.
            if (currentPlayingPos == null || position != currentPlayingPos) {
                // this song is not the one currently selected in the player
                btnPlayPause.setImageResource(R.drawable.play_icon)
                btnPlayPause.isVisible = true
                songProgressBar.isVisible = false
            } else {
                if (song.isBuffering) {
                    btnPlayPause.isVisible = false
                    songProgressBar.isVisible = true
                } else {
                    btnPlayPause.isVisible = true
                    songProgressBar.isVisible = false
                }
                btnPlayPause.setImageResource(if (song.isPlaying) R.drawable.pause_icon else R.drawable.play_icon)
            }

            btnPlayPause.setOnClickListener {
                // means the user want to play the song
                if (song.song_url.contains(ContextCompat.getString(context, R.string.app_name)) && isPermissionAllowed().not()) {
                    askForPermission()
                    return@setOnClickListener
                }
                // means its not a local file or the permission is allowed
                if (currentPlayingPos == null || position != currentPlayingPos) {
                    // means that user has selected new song to be played
                    // Check if the clicked position is a new song
                    // stop previous song if any
                    stopLastPlayingSong()
                    // start this new song
                    startPlayingSong(song)
                    // set current song play-pause to true
                    song.isPlaying = true
                    // Shows the spinner right away; the player listener swaps it back to the
                    // button when playback actually starts.
                    song.isBuffering = true
                    btnPlayPause.isVisible = false
                    songProgressBar.isVisible = true
                    currentPlayingPos = position
                } else {
                    // A click on the selected song toggles it. Resuming reloads the media item
                    // from the start instead of continuing.
                    if (song.isPlaying) {
                        // stop this song
                        stopPlayingSong()
                        song.isPlaying = false
                        // set the current playing song play-pause to false
                        btnPlayPause.setImageResource(R.drawable.play_icon)
                    } else {
                        startPlayingSong(song)
                        song.isPlaying = true
                        song.isBuffering = true
                        btnPlayPause.isVisible = false
                        songProgressBar.isVisible = true
                    }
                }
            }
            btnMoreOptions.setOnClickListener {
                // Clicks do nothing when the adapter was not created with a BaseActivity.
                val activity = context as? BaseActivity

                if (activity != null) {
                    // Every third options click shows an interstitial first, then resets the
                    // counter; the options dialog opens on every click.
                    clickCount++
                    if (clickCount >= Constants.BTN_CLICK_AD_FREQUENCY) {
                        AdsManager.showInterstitialAd(activity)
                        clickCount = 0
                    }
                    DialogSongOptions(activity, song, this@SongsListAdapter).show()
                }
            }
        }
    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = RowNativeAdSmallBinding.bind(itemView)

        fun loadAd(position: Int) {
            // A cached ad for this row is reused so that scrolling back does not request a new
            // one. Otherwise one is loaded and stored under the row position once it arrives.
            if (cachedNativeAds.containsKey(position) && cachedNativeAds[position] != null) {
                AdsManager.loadPrecachedAd(
                    cachedNativeAds[position]!!,
                    binding.templateView,
                    binding.loadingLayout
                )
            } else {
                AdsManager.loadNativeAd(
                    context,
                    binding.templateView,
                    binding.loadingLayout,
                ) { nativeAd ->
                    cachedNativeAds[position] = nativeAd
                }
            }
        }
    }


    companion object {
        private const val VIEW_TYPE_SONG = 0
        private const val VIEW_TYPE_AD = 1

        private const val AD_FREQUENCY = 6 // Every 6th row is an ad
    }

}
