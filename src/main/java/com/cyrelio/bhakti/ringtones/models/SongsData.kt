/*
 * A mutable list of Song records, given its own type name.
 */
package com.cyrelio.bhakti.ringtones.models

class SongsData : java.util.ArrayList<Song>(){
}
