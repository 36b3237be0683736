/*
 * Keeps the list of downloaded songs as one JSON array under a single key in the private
 * "PlayerData" preferences, converted with Gson. Every read fetches and decodes the whole array,
 * either on the calling thread or on the IO dispatcher with the result handed to a callback on
 * Main. Writes read, change and rewrite the whole array on a one-at-a-time dispatcher shared
 * through the companion object, then save with apply.
 */
package com.cyrelio.bhakti.ringtones.db

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LifecycleObserver
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.cyrelio.bhakti.ringtones.models.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadedSongsData(private val context: Context) : LifecycleObserver {

    private var sharedPreferences: SharedPreferences = context.getSharedPreferences("PlayerData", Context.MODE_PRIVATE)
    /**
     * One editor is created once and reused by every write; each apply saves whatever was put
     * through it.
     */
    private var sharedPreferencesEditor: SharedPreferences.Editor = sharedPreferences.edit()
    private val DOWNLOADED_SONGS = "DOWNLOADED_SONGS"
    private val gson = Gson()

    /**
     * Runs on the caller's thread and returns a new empty list when the key has never been
     * written.
     */
    fun getDownloadedSongs(): ArrayList<Song> {
        val jsonString = sharedPreferences.getString(DOWNLOADED_SONGS, null)
        return if (jsonString == null) {
            ArrayList()
        } else {
            gson.fromJson(jsonString, object : TypeToken<ArrayList<Song>>() {}.type)
        }
    }

    /**
     * Only the preferences read runs on IO; the Gson decode sits inside the Main block, so it runs
     * on the main thread just before the handler. Each call makes a fresh scope that no caller can
     * cancel.
     */
    fun getDownloadedSongs(handler: (ArrayList<Song>) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val jsonString = sharedPreferences.getString(DOWNLOADED_SONGS, null)
            if (jsonString == null) {
                withContext(Dispatchers.Main) {
                    handler(ArrayList())
                }
            } else {
                withContext(Dispatchers.Main) {
                    handler(gson.fromJson(jsonString, object : TypeToken<ArrayList<Song>>() {}.type))
                }
            }
        }
    }

    fun addNewSong(song: Song, url: String) {
        CoroutineScope(writer).launch {
            val songCopy = Song(
                song.category_id,
                song.category_name,
                song.created_at,
                song.id,
                song.song_duration,
                song.song_format,
                song.song_name,
                song.song_size,
                song.song_url,
                song.song_downloads,
                song.updated_at,
                song.isPlaying,
                song.isBuffering,
                false
            )
            songCopy.song_url = url

            // This read, change and write runs on the one writer shared by every instance, so two
            // addNewSong or removeSong calls run one after the other and keep both changes.
            var songsList = ArrayList<Song>()
            val jsonString = sharedPreferences.getString(DOWNLOADED_SONGS, null)
            val type = object : TypeToken<ArrayList<Song>>() {}.type
            if (jsonString != null) {
                songsList = gson.fromJson(jsonString, type)
            }
            // Inserting at index 0 keeps the newest entry first. Nothing checks for an existing
            // id, so adding the same song twice stores two entries, and the id lookups below then
            // match the newer one.
            songsList.add(0, songCopy)
            val songsListJson = gson.toJson(songsList)
            sharedPreferencesEditor.putString(DOWNLOADED_SONGS, songsListJson)
            sharedPreferencesEditor.apply()
        }
    }

    /**
     * Scans by id only and returns false when nothing has been stored.
     */
    fun checkIsSongAlreadyDownloaded(song: Song): Boolean {
        val jsonString = sharedPreferences.getString(DOWNLOADED_SONGS, null)
        val type = object : TypeToken<ArrayList<Song>>() {}.type
        var songsList = ArrayList<Song>()
        if (jsonString != null) {
            songsList = gson.fromJson(jsonString, type)
        }
        for (downloadedSong in songsList) {
            if (downloadedSong.id == song.id)
                return true
        }
        return false
    }

    /**
     * Returns the stored copy, which holds the url saved by addNewSong, or null if no id matches.
     */
    fun getDownloadedSong(song: Song): Song? {
        val jsonString = sharedPreferences.getString(DOWNLOADED_SONGS, null)
        val type = object : TypeToken<ArrayList<Song>>() {}.type
        var songsList = ArrayList<Song>()
        if (jsonString != null) {
            songsList = gson.fromJson(jsonString, type)
        }
        for (downloadedSong in songsList) {
            if (downloadedSong.id == song.id)
                return downloadedSong
        }
        return null
    }

    fun removeSong(song: Song) {
        CoroutineScope(writer).launch {
            val jsonString = sharedPreferences.getString(DOWNLOADED_SONGS, null)
            val type = object : TypeToken<ArrayList<Song>>() {}.type
            var songsList = ArrayList<Song>()
            if (jsonString != null) {
                songsList = gson.fromJson(jsonString, type)
            }
            // Only the first match is removed; the break also stops the loop before removeAt
            // shifts later entries. With ids [5, 3, 5], removing 5 leaves [3, 5].
            for (index in 0 until songsList.size) {
                if (songsList[index].id == song.id) {
                    songsList.removeAt(index)
                    break
                }
            }
            // The list is written back even when no id matched.
            val songsListJson = gson.toJson(songsList)
            sharedPreferencesEditor.putString(DOWNLOADED_SONGS, songsListJson)
            sharedPreferencesEditor.apply()
        }
    }

    /**
     * The writer lets through one task at a time, and as a companion value it is shared by every
     * instance.
     */
    private companion object {
        @OptIn(ExperimentalCoroutinesApi::class)
        val writer = Dispatchers.IO.limitedParallelism(1)
    }
}
