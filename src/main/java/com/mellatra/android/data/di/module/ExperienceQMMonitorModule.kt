/*
 * Binds the ExperienceQMMonitor interface to a single QuantumMetricsMonitor built on the
 * application context, which the MParticle provider in AnalyticModule receives.
 */
package com.mellatra.android.data.di.module

import android.content.Context
import com.mellatra.android.data.analytic.ExperienceQMMonitor
import com.mellatra.android.data.analytic.QuantumMetricsMonitor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class ExperienceQMMonitorModule {

    @Provides
    @Singleton
    fun getCurrentMonitor(
        @ApplicationContext applicationContext: Context
    ): ExperienceQMMonitor {
        // Injection sites depend only on the interface, so changing the monitor means changing
        // this one constructor call.
        return QuantumMetricsMonitor(applicationContext)
    }

}
