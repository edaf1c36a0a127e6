/*
 * Registers in the app-wide Hilt component the analytics objects: an Analytics binding backed by
 * MParticleAnalytics, a FirebaseAnalyticsHandler, and an AnalyticsCommerceHandler built from both
 * of them plus order, menu, location and authentication sources. Each provider is scoped
 * @Singleton, so the commerce handler and every other injection site share one instance of each,
 * and AnalyticsRepository is passed to all three.
 */
package com.mellatra.android.data.di.module

import android.content.Context
import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler
import com.mellatra.android.data.analytic.AnalyticsDataStore
import com.mellatra.android.data.analytic.AnalyticsRepository
import com.mellatra.android.data.analytic.ExperienceQMMonitor
import com.mellatra.android.data.analytic.FirebaseAnalyticsHandler
import com.mellatra.android.data.analytic.MParticleAnalytics
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.location.LocationRepository
import com.mellatra.android.data.menu.ProductMenuRepository
import com.mellatra.android.data.order.OrderRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A class rather than an object, so Hilt creates a module instance to call these non-static
 * providers.
 */
@Module
@InstallIn(SingletonComponent::class)
class AnalyticModule {
    /**
     * Callers must request the Analytics interface, not MParticleAnalytics; the dispatcher
     * parameter has no qualifier, so it resolves only to an unqualified CoroutineDispatcher
     * binding.
     */
    @Provides
    @Singleton
    fun getMParticle(
        @ApplicationContext applicationContext: Context,
        analyticsDataStore: AnalyticsDataStore,

        dispatcher: CoroutineDispatcher,
        experienceQMMonitor: ExperienceQMMonitor,
        analyticsRepository: AnalyticsRepository
    ): Analytics {
        // Arguments are positional and follow the parameter order above, so a change to the
        // constructor's order must be mirrored here.
        return MParticleAnalytics(
            applicationContext,
            analyticsDataStore,
            dispatcher,
            experienceQMMonitor,
            analyticsRepository
        )
    }

    /**
     * The expression body infers the concrete return type, which becomes the binding key; the
     * constructor takes the repository before the context.
     */
    @Provides
    @Singleton
    fun getFirebaseAnalyticsHandler(
        @ApplicationContext context: Context,
        analyticsRepository: AnalyticsRepository,
    ) = FirebaseAnalyticsHandler(analyticsRepository, context)

    /**
     * Uses the Analytics and FirebaseAnalyticsHandler singletons provided above, so Dagger builds
     * those first and the handler shares them.
     */
    @Provides
    @Singleton
    fun getCommerceHandler(
        orderRepository: OrderRepository,
        productMenuRepository: ProductMenuRepository,
        locationRepository: LocationRepository,
        analytics: Analytics,
        firebaseAnalyticsHandler: FirebaseAnalyticsHandler,
        analyticsRepository: AnalyticsRepository,
        authenticationHandler: AuthenticationHandler,
    ) = AnalyticsCommerceHandler(
        orderRepository,
        productMenuRepository,
        locationRepository,
        analytics,
        firebaseAnalyticsHandler,
        analyticsRepository,
        authenticationHandler
    )

}
