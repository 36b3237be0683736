/*
 * Fetches all songs, trending songs, search results and categories through ApiService and
 * publishes each outcome on its own LiveData. Every fetch first posts Loading, then Success with
 * the response body, or Error when the body is null or the call throws. Because postValue is used,
 * these suspend functions can run off the main thread. Observers read only the read-only LiveData,
 * while the mutable backing fields stay private. The download count call publishes nothing.
 */
package com.cyrelio.bhakti.ringtones.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyrelio.bhakti.ringtones.api.ApiService
import com.cyrelio.bhakti.ringtones.models.SongsData
import com.cyrelio.bhakti.ringtones.models.categories.CategoriesData
import javax.inject.Inject

class MainRepository @Inject constructor(
    private val apiService: ApiService
) {


    /**
     * Only this class can write to it; observers use allSongsData, and the other three lists use
     * the same private/public pair.
     */
    private val allSongsLiveData = MutableLiveData<Response<SongsData>>()
    val allSongsData: LiveData<Response<SongsData>> = allSongsLiveData

    suspend fun getAllSongs() {
        // postValue delivers only the latest pending value to the main thread, so a fast response
        // can replace Loading before observers ever see it.
        allSongsLiveData.postValue(Response.Loading())
        try {
            val response = apiService.getAllSongs()
            val body = response.body()
            // A null body becomes Error with a fixed message, and no status or error body is
            // passed on.
            if (body != null) {
                allSongsLiveData.postValue(
                    Response.Success(body)
                )
            } else {
                allSongsLiveData.postValue(Response.Error("Something went wrong!"))
            }
        } catch (ex: Exception) {
            // ex.message can be null, so observers must handle an Error whose errorMessage is
            // null.
            allSongsLiveData.postValue(Response.Error(ex.message))
        }
    }


    private val trendingSongsLiveData = MutableLiveData<Response<SongsData>>()
    val trendingSongsData: LiveData<Response<SongsData>> = trendingSongsLiveData

    suspend fun getTrendingSongs() {
        trendingSongsLiveData.postValue(Response.Loading())
        try {
            val response = apiService.getTrendingSongs()
            val body = response.body()
            if (body != null) {
                trendingSongsLiveData.postValue(Response.Success(body))
            } else {
                trendingSongsLiveData.postValue(Response.Error("Something went wrong!"))
            }
        } catch (ex: Exception) {
            trendingSongsLiveData.postValue(Response.Error(ex.message))
        }
    }


    private val searchSongsLiveData = MutableLiveData<Response<SongsData>>()
    val searchSongsData: LiveData<Response<SongsData>> = searchSongsLiveData

    /**
     * type and query go to the API unchanged, and each call replaces whatever searchSongsData held
     * before.
     */
    suspend fun searchSongs(type: String, query: String) {
        searchSongsLiveData.postValue(Response.Loading())
        try {
            val response = apiService.searchSongs(type, query)
            val body = response.body()
            if (body != null) {
                searchSongsLiveData.postValue(Response.Success(body))
            } else {
                searchSongsLiveData.postValue(Response.Error("Something went wrong!"))
            }
        } catch (ex: Exception) {
            searchSongsLiveData.postValue(Response.Error(ex.message))
        }
    }


    private val categoriesLiveData = MutableLiveData<Response<CategoriesData>>()
    val categoriesData: LiveData<Response<CategoriesData>> = categoriesLiveData

    suspend fun getCategories() {
        categoriesLiveData.postValue(Response.Loading())
        try {
            val response = apiService.getCategories()
            val body = response.body()
            if (body != null) {
                categoriesLiveData.postValue(Response.Success(body))
            } else {
                categoriesLiveData.postValue(Response.Error("Something went wrong!"))
            }
        } catch (ex: Exception) {
            categoriesLiveData.postValue(Response.Error(ex.message))
        }
    }


    /**
     * Any thrown exception is swallowed and no LiveData is updated, so callers get no sign of
     * success or failure.
     */
    suspend fun addSongDownloadCount(songId: String) {
        try {
            apiService.addSongDownloadCount(songId)
        } catch (ex: Exception) {
            // Failures are ignored
        }
    }
}
