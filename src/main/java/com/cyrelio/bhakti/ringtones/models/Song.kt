/*
 * Holds one song record with every metadata field (duration, size and download count included)
 * kept as a string, plus three mutable flags that default to false.
 */
package com.cyrelio.bhakti.ringtones.models

/**
 * Because this is a data class, equals and hashCode include the var flags, so toggling isPlaying
 * or isBuffering changes them.
 */
data class Song(val category_id: String,
                val category_name: String,
                val created_at: String,
                val id: String,
                val song_duration: String,
                val song_format: String,
                val song_name: String,
                val song_size: String,
                var song_url: String,
                val song_downloads: String?,
                val updated_at: String?,
                var isPlaying:Boolean = false,
                var isBuffering:Boolean=false,
                var is_new: Boolean = false
                )
