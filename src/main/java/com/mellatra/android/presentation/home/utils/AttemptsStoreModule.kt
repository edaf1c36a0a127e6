/*
 * Binds AttemptsStoreImpl as the singleton AttemptsStore and provides the singleton Gson it needs.
 * The @Provides method sits in the companion because this module is abstract for @Binds.
 */
package com.mellatra.android.presentation.home.utils

import com.google.gson.Gson
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AttemptsStoreModule {

    @Binds @Singleton
    abstract fun bindAttemptsStore(impl: AttemptsStoreImpl): AttemptsStore

    companion object {
        // Gson instance used by the attempts store.
        @Provides @Singleton
        fun provideGson(): Gson = Gson()
    }
}
