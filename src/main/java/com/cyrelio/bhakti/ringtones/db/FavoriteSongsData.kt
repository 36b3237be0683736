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

class FavoriteSongsData(private val context: Context) : LifecycleObserver {

    // here preferences are for storing data so that data persists across app launches.

    private val FAVORITE_SONGS = "FAVORITE_SONGS"
    private var sharedPreferences: SharedPreferences = context.getSharedPreferences("PlayerData",
        Context.MODE_PRIVATE)
    /**
     * One editor is shared by every write; each call replaces the single JSON string under
     * FAVORITE_SONGS.
     */
    private var sharedPreferencesEditor: SharedPreferences.Editor = sharedPreferences.edit()



    val gson = Gson()


    fun getSongs(): ArrayList<Song>{
        val songString =  sharedPreferences.getString(FAVORITE_SONGS, null) ?: return  ArrayList()
        val type = object : TypeToken<ArrayList<Song?>?>() {}.type
        return gson.fromJson(songString,type)
    }

    /**
     * Reads on the IO dispatcher and always calls the handler on the main thread, with an empty
     * list when nothing has been saved yet.
     */
    fun getSongs(handler: (ArrayList<Song>)-> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val songString =  sharedPreferences.getString(FAVORITE_SONGS, null) ?: return@launch withContext(
                Dispatchers.Main){  handler(ArrayList())  }
            val type = object : TypeToken<ArrayList<Song?>?>() {}.type
            return@launch withContext(Dispatchers.Main){ handler(gson.fromJson(songString,type)) }
        }
    }

    /**
     * The whole list is read, changed and written back on the one writer shared by every instance,
     * so two quick add or remove calls run one after the other and keep both changes.
     */
    fun addNewSong(song: Song){
        CoroutineScope(writer).launch {
            var songsArrayList: ArrayList<Song>  = ArrayList()
            // get whole song array from local storage
            val songString =  sharedPreferences.getString(FAVORITE_SONGS, null)
            // if data string is not null get convert string to array again.
            val type = object : TypeToken<ArrayList<Song?>?>() {}.type
            if (songString != null) {
                    songsArrayList = gson.fromJson(songString,type)
            }
            // add new song
            songsArrayList.add(0,song)
            // save updated list again to local storage.
            val json = gson.toJson(songsArrayList)
            sharedPreferencesEditor.putString(FAVORITE_SONGS, json)
            sharedPreferencesEditor.apply()

        }
    }

    /**
     * Runs synchronously on the caller's thread and parses the full stored list on each call.
     */
    fun checkIsSongAlreadyFavorite(song: Song): Boolean {
        var songsArrayList: ArrayList<Song>  = ArrayList()
        // get whole song array from local storage
        val songString =  sharedPreferences.getString(FAVORITE_SONGS, null)
        // if data string is not null get convert string to array again.
        val type = object : TypeToken<ArrayList<Song?>?>() {}.type
        if (songString != null) {
            songsArrayList = gson.fromJson(songString,type)
        }
        // check if that item is available or not.
        for (favorite in songsArrayList){
            // Favorites are matched by id only, not by whole-object equality.
            if(favorite.id == song.id){
                return true
            }
        }
        return false
    }


    fun removeSong(song: Song){
        CoroutineScope(writer).launch {
            var songsArrayList: ArrayList<Song>  = ArrayList()
            // get whole song array from local storage
            val songString =  sharedPreferences.getString(FAVORITE_SONGS, null)
            // if data string is not null get convert string to array again.
            val type = object : TypeToken<ArrayList<Song?>?>() {}.type
            if (songString != null) {
                songsArrayList = gson.fromJson(songString,type)
            }
            // Stops after the first entry whose id matches, so only one copy is removed; the break
            // also matters because removing while iterating with withIndex would otherwise throw
            // or skip entries.
            for ((index, favorite) in songsArrayList.withIndex()) {
                if(favorite.id == song.id){
                    songsArrayList.removeAt(index)
                    break
                }
            }


            val json = gson.toJson(songsArrayList)
            sharedPreferencesEditor.putString(FAVORITE_SONGS, json)
            sharedPreferencesEditor.apply()

        }
    }

    private companion object {
        @OptIn(ExperimentalCoroutinesApi::class)
        val writer = Dispatchers.IO.limitedParallelism(1)
    }
}
