/*
 * Shows the full song list from mainViewModel, inherited from BaseFragment. onCreateView builds
 * the adapter, observes allSongsData and then requests songs with getAllSongs; pull-to-refresh and
 * the error layout's try-again button request them again. The observer maps Loading, Error and
 * Success responses to the progress bar, the error layout, and the list or no-data layout, with
 * one shown at a time. Hiding, pausing and destroying stop, clear or release the adapter's player
 * and cached ads.
 */
package com.cyrelio.bhakti.ringtones.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyrelio.bhakti.ringtones.R
import com.cyrelio.bhakti.ringtones.adapters.SongsListAdapter
import com.cyrelio.bhakti.ringtones.databinding.FragmentHomeBinding
import com.cyrelio.bhakti.ringtones.models.SongsData
import com.cyrelio.bhakti.ringtones.recyclerview.LastItemMarginItemDecoration
import com.cyrelio.bhakti.ringtones.repository.Response

class FragmentHome : BaseFragment() {

    private lateinit var binding: FragmentHomeBinding

    /**
     * Assigned only in setAdapter when activity is non-null; the wrappers below catch the
     * exception thrown if it is read earlier.
     */
    private lateinit var songsListAdapter: SongsListAdapter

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
     * Any exception, including access before songsListAdapter is assigned, is ignored so lifecycle
     * callbacks are not interrupted.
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
        binding = FragmentHomeBinding.inflate(layoutInflater, container, false)
        // The observer is registered before the first getAllSongs call, so every response state of
        // that request reaches the view helpers.
        if (isAdded) {
            setAdapter()
            setObservers()
            mainViewModel.getAllSongs()

            binding.refreshLayout.setOnRefreshListener {
                // The spinner is cleared right away; progress is instead shown through the Loading
                // response the observer receives.
                mainViewModel.getAllSongs()
                binding.refreshLayout.isRefreshing = false
            }

            binding.errorLayout.setTryAgainClickListener {
                // Retrying goes through the same request, so the observer moves from the error
                // layout to Loading and then to the result.
                mainViewModel.getAllSongs()
            }
        }
        return binding.root
    }

    private fun setSongsData(songsData: SongsData) {
        // An empty result switches to the no-data layout and leaves the adapter's previous data
        // untouched.
        if (songsData.isEmpty()) {
            noDataLayoutVisible()
        } else {
            songsListAdapter.setData(songsData)
            rvMainVisible()
        }
    }

    private fun setObservers() {
        // Tied to viewLifecycleOwner, so updates stop once this fragment's view is destroyed and a
        // new view registers a fresh observer.
        mainViewModel.allSongsData.observe(viewLifecycleOwner) {
            when (it) {
                is Response.Error -> {
                    errorLayoutVisible()
                }
                is Response.Loading -> {
                    progressBarVisible()
                }
                is Response.Success -> {
                    // A Success with null data changes no view, so whatever layout was visible,
                    // typically the progress bar, remains.
                    it.data?.let { data ->
                        setSongsData(data)
                    }
                }
            }
        }
    }

    private fun setAdapter() {
        activity?.let {
            songsListAdapter = SongsListAdapter(it, R.layout.row_song)
            binding.rvMain.adapter = songsListAdapter
            binding.rvMain.layoutManager = LinearLayoutManager(it)
            // The decoration receives the footer margin dimension converted to whole pixels.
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
