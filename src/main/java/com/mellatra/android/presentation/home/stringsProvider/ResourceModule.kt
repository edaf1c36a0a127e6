/*
 * Hilt module in the singleton component that makes AndroidResourceProvider the single binding
 * injected wherever ResourceProvider is requested.
 */
package com.mellatra.android.presentation.home.stringsProvider

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

// Binds AndroidResourceProvider → ResourceProvider
@Module
@InstallIn(SingletonComponent::class)
abstract class ResourceModule {

    @Binds
    @Singleton
    abstract fun bindResourceProvider(
        impl: AndroidResourceProvider
    ): ResourceProvider
}
