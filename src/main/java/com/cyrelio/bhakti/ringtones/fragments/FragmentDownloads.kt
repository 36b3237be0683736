/*
 * Shows the downloaded songs in a RecyclerView and switches between four exclusive states:
 * loading, list, error and empty. onCreateView builds the adapter, creates DownloadedSongsData
 * from the context and asks it for songs, and the callback passes the result to setSongsData,
 * which picks the list or empty state. Pull-to-refresh runs the same fetch again. Lifecycle
 * callbacks pass stop, destroy and ad-clearing calls to the adapter, and each call swallows any
 * exception.
 */
package com.cyrelio.bhakti.ringtones.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrelio.bhakti.ringtones.R
import com.cyrelio.bhakti.ringtones.adapters.SongsListAdapter
import com.cyrelio.bhakti.ringtones.databinding.FragmentDownloadsBinding
import com.cyrelio.bhakti.ringtones.db.DownloadedSongsData
import com.cyrelio.bhakti.ringtones.models.Song
import com.cyrelio.bhakti.ringtones.recyclerview.LastItemMarginItemDecoration
import com.cyrelio.bhakti.ringtones.utils.showErrorToast

class FragmentDownloads : BaseFragment() {

    private lateinit var binding: FragmentDownloadsBinding
    /**
     * Stays null if there is no context when the view is created; getSongsData then does nothing
     * and the progress bar stays visible.
     */
    private var downloadedSongsData: DownloadedSongsData? = null

    /**
     * Set only in setAdapter when an activity is attached; if it is read before then, the
     * exception is caught by the wrappers below.
     */
    lateinit var songsListAdapter: SongsListAdapter

    /**
     * When the fragment is hidden but not destroyed, playback stops and cached ads are dropped.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            clearCachedNativeAds()
            stopPlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        stopPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyPlayer()
    }

    fun clearCachedNativeAds() {
        try {
            songsListAdapter.clearCachedNativeAds()
        } catch (_: Exception) {
        }
    }

    fun stopPlayer() {
        try {
            songsListAdapter.stopPlayer()
        } catch (_: Exception) {
        }
    }

    fun destroyPlayer() {
        try {
            songsListAdapter.destroyPlayer()
        } catch (_: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDownloadsBinding.inflate(layoutInflater, container, false)
        // The setup runs only while the fragment is attached; otherwise the bare, unset-up layout
        // is returned.
        if (isAdded) {
            // Loading state first; setSongsData or the catch block replaces it later.
            progressBarVisible()
            setAdapter()
            downloadedSongsData = context?.let { DownloadedSongsData(it) }
            getSongsData()

            binding.refreshLayout.setOnRefreshListener {
                getSongsData()
                // The spinner is cleared as soon as the fetch is requested, not when the data
                // arrives.
                binding.refreshLayout.isRefreshing = false
            }
        }
        return binding.root
    }

    fun getSongsData() {
        try {
            downloadedSongsData?.getDownloadedSongs {
                setSongsData(it)
            }
        } catch (_: Exception) {
            context?.showErrorToast()
            errorLayoutVisible()
        }
    }

    private fun setSongsData(songsData: ArrayList<Song>) {
        // An empty list shows the no-data layout without calling setData, so the adapter keeps any
        // earlier rows, hidden.
        if (songsData.isEmpty()) {
            noDataLayoutVisible()
        } else {
            songsListAdapter.setData(songsData)
            rvMainVisible()
        }
    }

    private fun setAdapter() {
        activity?.let {
            songsListAdapter = SongsListAdapter(it, R.layout.row_song_without_new_badge)
            binding.rvMain.apply {
                adapter = songsListAdapter
                layoutManager = LinearLayoutManager(it)
                // Adds the footer margin below the last row; a new binding is inflated in each
                // onCreateView, so decorations do not stack.
                addItemDecoration(
                    LastItemMarginItemDecoration(
                        resources.getDimensionPixelOffset(
                            R.dimen.recyclerViewFooterMargin
                        )
                    )
                )
            }
        }
    }

    /**
     * This helper and the three after it each make exactly one of the four state views visible and
     * hide the rest.
     */
    private fun rvMainVisible() {
        binding.rvMain.visibility = View.VISIBLE
        binding.songsProgressBar.visibility = View.GONE
        binding.errorLayout.visibility = View.GONE
        binding.noDataFoundLayout.visibility = View.GONE
    }

    private fun progressBarVisible() {
        binding.rvMain.visibility = View.GONE
        binding.songsProgressBar.visibility = View.VISIBLE
        binding.errorLayout.visibility = View.GONE
        binding.noDataFoundLayout.visibility = View.GONE
    }

    private fun errorLayoutVisible() {
        binding.rvMain.visibility = View.GONE
        binding.songsProgressBar.visibility = View.GONE
        binding.errorLayout.visibility = View.VISIBLE
        binding.noDataFoundLayout.visibility = View.GONE
    }

    private fun noDataLayoutVisible() {
        binding.rvMain.visibility = View.GONE
        binding.songsProgressBar.visibility = View.GONE
        binding.errorLayout.visibility = View.GONE
        binding.noDataFoundLayout.visibility = View.VISIBLE
    }
}
