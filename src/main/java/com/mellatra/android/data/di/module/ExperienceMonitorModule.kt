/*
 * Dagger module that binds ExperienceMonitor to a BraveMexMonitor built from the application
 * Context and an injected CoroutineDispatcher.
 */
package com.mellatra.android.data.di.module

import android.content.Context
import com.mellatra.android.data.analytic.ExperienceMonitor
import com.mellatra.android.data.analytic.BraveMexMonitor
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

@Module
class ExperienceMonitorModule {
    @Singleton
    @Provides
    fun getCurrentMonitor(@ApplicationContext applicationContext: Context, dispatcher: CoroutineDispatcher) : ExperienceMonitor {
        return BraveMexMonitor(applicationContext, dispatcher)
    }
}
