/*
 * Builds a Retrofit client with a fixed base URL and Gson conversion, creating a new instance on
 * every call.
 */
package com.cyrelio.bhakti.ringtones.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    fun getInstance() : Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://api-host.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
