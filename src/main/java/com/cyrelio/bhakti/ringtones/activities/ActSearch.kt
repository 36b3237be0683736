/*
 * Runs one song search and shows its result. onCreate reads the search type and query from the
 * launching intent and wires the list and an observer on the shared view model's searchSongsData,
 * then starts the search. Each Response then leaves exactly one of four views visible. Try again
 * repeats the same search. The adapter's player is stopped on pause and released on destroy.
 */
package com.cyrelio.bhakti.ringtones.activities

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyrelio.bhakti.ringtones.R
import com.cyrelio.bhakti.ringtones.adapters.SongsListAdapter
import com.cyrelio.bhakti.ringtones.databinding.ActivitySearchBinding
import com.cyrelio.bhakti.ringtones.models.SongsData
import com.cyrelio.bhakti.ringtones.recyclerview.LastItemMarginItemDecoration
import com.cyrelio.bhakti.ringtones.repository.Response
import com.cyrelio.bhakti.ringtones.utils.Constants

/**
 * Lists the songs matching the search type and query that MainActivity passes, with the same
 * loading, error, empty and list states as the home tab.
 */
class ActSearch : BaseActivity() {

    private lateinit var binding: ActivitySearchBinding
    private lateinit var songsListAdapter: SongsListAdapter

    /**
     * Defaults for when the intent lacks an extra; onCreate overwrites both before any search
     * runs.
     */
    private var searchType = Constants.SEARCH_TYPE_QUERY
    private var searchQuery = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra gives a query search with an empty query, and an empty toolbar title.
        searchType = intent.getStringExtra(Constants.INTENT_DATA_SEARCH_TYPE) ?: Constants.SEARCH_TYPE_QUERY
        searchQuery = intent.getStringExtra(Constants.INTENT_DATA_SEARCH_QUERY) ?: ""

        binding.toolbar.title = searchQuery
        binding.toolbar.setNavigationOnClickListener { finish() }

        songsListAdapter = SongsListAdapter(this, R.layout.row_song)
        binding.rvMain.adapter = songsListAdapter
        binding.rvMain.layoutManager = LinearLayoutManager(this)
        binding.rvMain.addItemDecoration(
            LastItemMarginItemDecoration(resources.getDimensionPixelOffset(R.dimen.recyclerViewFooterMargin))
        )

        // Success with null data changes no view, so whichever view was shown last stays visible.
        mainViewModel.searchSongsData.observe(this) {
            when (it) {
                is Response.Error -> errorLayoutVisible()
                is Response.Loading -> progressBarVisible()
                is Response.Success -> it.data?.let { data -> setSongsData(data) }
            }
        }
        // Try again reuses the fields read in onCreate, so it repeats exactly the first search.
        binding.errorLayout.setTryAgainClickListener { searchSongs() }
        searchSongs()
    }

    override fun onPause() {
        super.onPause()
        // Stopping on pause keeps a preview from playing on while the screen is in the background.
        songsListAdapter.stopPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player for good; runs only when the activity is destroyed.
        songsListAdapter.destroyPlayer()
    }

    private fun searchSongs() {
        mainViewModel.searchSongs(searchType, searchQuery)
    }

    private fun setSongsData(songsData: SongsData) {
        // An empty result leaves the adapter's previous rows in place and only hides the list.
        if (songsData.isEmpty()) {
            showOnly(binding.noDataFoundLayout)
        } else {
            songsListAdapter.setData(songsData)
            showOnly(binding.rvMain)
        }
    }

    private fun progressBarVisible() = showOnly(binding.songsProgressBar)

    private fun errorLayoutVisible() = showOnly(binding.errorLayout)

    /**
     * For example, showOnly(binding.errorLayout) makes errorLayout VISIBLE and the list, progress
     * bar and no-data view GONE; the toolbar is not in the list and is never touched.
     */
    private fun showOnly(view: View) {
        listOf(binding.rvMain, binding.songsProgressBar, binding.errorLayout, binding.noDataFoundLayout)
            .forEach { it.visibility = if (it == view) View.VISIBLE else View.GONE }
    }
}
