/*
 * Lists the user's favorite songs. onCreateView builds the list adapter, creates a
 * FavoriteSongsData from the context and asks it for songs, and its callback hands the result to
 * setSongsData. The four *Visible helpers switch between the list, progress bar, error layout and
 * no-data layout, with one shown at a time. Playback and ad cleanup in the lifecycle callbacks go
 * to songsListAdapter, which exists only if setAdapter ran with an attached activity.
 */
package com.cyrelio.bhakti.ringtones.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyrelio.bhakti.ringtones.R
import com.cyrelio.bhakti.ringtones.adapters.SongsListAdapter
import com.cyrelio.bhakti.ringtones.databinding.FragmentFavoriteBinding
import com.cyrelio.bhakti.ringtones.db.FavoriteSongsData
import com.cyrelio.bhakti.ringtones.models.Song
import com.cyrelio.bhakti.ringtones.recyclerview.LastItemMarginItemDecoration
import com.cyrelio.bhakti.ringtones.utils.showErrorToast

class FragmentFavorite : BaseFragment() {

    /**
     * Assigned in onCreateView, and every view helper reads it, so they may only run after
     * onCreateView.
     */
    private lateinit var binding: FragmentFavoriteBinding

    /**
     * Set only in setAdapter when activity is non-null; reading it before that throws, which the
     * wrappers below absorb.
     */
    lateinit var songsListAdapter: SongsListAdapter

    /**
     * Stays null if context was null in onCreateView; getSongsData then does nothing.
     */
    private var favoriteSongsData: FavoriteSongsData? = null

    /**
     * Only hiding, not reshowing, releases cached ads and stops playback.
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

    /**
     * Any exception, including reading songsListAdapter before it is assigned, is ignored so
     * lifecycle callbacks are not interrupted.
     */
    fun clearCachedNativeAds() {
        try {
            songsListAdapter.clearCachedNativeAds()
        } catch (e: Exception) {
        }
    }

    fun stopPlayer() {
        try {
            songsListAdapter.stopPlayer()
        } catch (e: Exception) {
        }
    }

    fun destroyPlayer() {
        try {
            songsListAdapter.destroyPlayer()
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFavoriteBinding.inflate(layoutInflater, container, false)
        // The progress bar is shown first and stays until the songs callback switches to the list
        // or the no-data layout.
        if (isAdded) {
            progressBarVisible()

            setAdapter()
            favoriteSongsData = context?.let { FavoriteSongsData(it) }
            getSongsData()

            binding.refreshLayout.setOnRefreshListener {
                getSongsData()
                // The spinner is cleared right after the request starts, not when the data
                // arrives.
                binding.refreshLayout.isRefreshing = false
            }
        }
        return binding.root
    }

    fun getSongsData() {
        // Only exceptions thrown while calling getSongs are caught here; they show a toast and the
        // error layout.
        try {
            favoriteSongsData?.getSongs { songsData ->
                setSongsData(songsData)
            }
        } catch (ex: Exception) {
            context?.showErrorToast()
            errorLayoutVisible()
        }
    }

    private fun setSongsData(songsData: ArrayList<Song>) {
        // An empty list switches to the no-data layout without passing the list to the adapter.
        if (songsData.isEmpty()) {
            noDataLayoutVisible()
        } else {
            songsListAdapter.setData(songsData)
            rvMainVisible()
        }
    }

    private fun setAdapter() {
        activity?.let {
            songsListAdapter =
                SongsListAdapter(it, R.layout.row_song_without_new_badge)
            binding.rvMain.adapter = songsListAdapter
            binding.rvMain.layoutManager = LinearLayoutManager(it)
            binding.rvMain.addItemDecoration(
                LastItemMarginItemDecoration(
                    binding.rvMain.resources.getDimensionPixelOffset(R.dimen.recyclerViewFooterMargin)
                )
            )
        }
    }

    /**
     * Each helper sets all four views, so exactly one of them is visible afterwards.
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
