/*
 * Declares the backend endpoints as suspending Retrofit calls, all sent as POST. Each returns a
 * Response, so callers check the status and body themselves.
 */
package com.cyrelio.bhakti.ringtones.api

import com.cyrelio.bhakti.ringtones.models.SongsData
import com.cyrelio.bhakti.ringtones.models.categories.CategoriesData
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @POST("/bhakti_ringtones/get_songs.php")
    suspend fun getAllSongs(): Response<SongsData>

    @POST("/bhakti_ringtones/get_trending_songs.php")
    suspend fun getTrendingSongs(): Response<SongsData>


    @POST("/bhakti_ringtones/get_categories.php")
    suspend fun getCategories(): Response<CategoriesData>

    /**
     * The song id is sent as a URL query parameter, not a form body; Retrofit leaves the parameter
     * out when it is null.
     */
    @POST("/bhakti_ringtones/update_download_count.php")
    suspend fun addSongDownloadCount(@Query("song_id") songId: String?): Response<String>

    /**
     * Both type and query go in the URL query string.
     */
    @POST("/bhakti_ringtones/search_songs.php")
    suspend fun searchSongs(
        @Query("type") type: String?,
        @Query("query") query: String?
    ): Response<SongsData>
}
