/*
 * Forwards requests for songs, trending songs, searches, categories and download counts to
 * MainRepository on IO coroutines in viewModelScope, which cancels them when the view model is
 * cleared. Trigger methods return nothing, and their results reach the screen only through the
 * repository's LiveData exposed here.
 */
package com.cyrelio.bhakti.ringtones.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.cyrelio.bhakti.ringtones.models.SongsData
import com.cyrelio.bhakti.ringtones.models.categories.CategoriesData
import com.cyrelio.bhakti.ringtones.repository.MainRepository
import com.cyrelio.bhakti.ringtones.repository.Response
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no data itself: each LiveData getter re-reads the repository's field on every access.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val repository: MainRepository
) : ViewModel() {

    // Songs...
    // All Songs...
    val allSongsData: LiveData<Response<SongsData>> get() = repository.allSongsData
    fun getAllSongs() { viewModelScope.launch(Dispatchers.IO) { repository.getAllSongs() } }

    // Trending Songs...
    val trendingSongsData: LiveData<Response<SongsData>> get() = repository.trendingSongsData
    fun getTrendingSongs() { viewModelScope.launch(Dispatchers.IO) { repository.getTrendingSongs() } }

    // Search Songs...
    val searchSongsData: LiveData<Response<SongsData>> get() = repository.searchSongsData
    /**
     * Each call starts its own coroutine and earlier searches are not cancelled, so
     * searchSongsData ends up holding whichever repository call posts last.
     */
    fun searchSongs(type: String, query: String) {
        viewModelScope.launch(Dispatchers.IO) { repository.searchSongs(type, query) }
    }


    // Categories...
    val categoriesData: LiveData<Response<CategoriesData>> get() = repository.categoriesData
    fun getCategories() { viewModelScope.launch(Dispatchers.IO) { repository.getCategories() } }


    // Update Download Count...
    fun addSongDownloadCount(songId: String) { viewModelScope.launch(Dispatchers.IO) { repository.addSongDownloadCount(songId) } }


}
