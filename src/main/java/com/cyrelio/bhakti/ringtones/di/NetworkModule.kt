/*
 * Hilt module in the application-wide singleton component that supplies a Retrofit instance and an
 * ApiService, both obtained from RetrofitHelper and scoped once per component.
 */
package com.cyrelio.bhakti.ringtones.di

import com.cyrelio.bhakti.ringtones.api.ApiService
import com.cyrelio.bhakti.ringtones.api.RetrofitHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {

    @Provides
    @Singleton
    fun providesRetrofit(): Retrofit {
        return RetrofitHelper.getInstance()
    }

    @Provides
    @Singleton
    fun providesApiService(): ApiService {
        // Builds the service from RetrofitHelper directly, not from the Retrofit provided above.
        return RetrofitHelper.getInstance().create(ApiService::class.java)
    }
}
