/*
 * Supplies app-wide singletons for string resolution, a survey helper, an in-app review helper, an
 * order repository helper and Crashlytics, with each helper built from the application context
 * alone.
 */
package com.mellatra.android.data.di.module

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mellatra.android.data.order.OrderRepositoryHelper
import com.mellatra.android.presentation.home.InAppReviewHelper
import com.mellatra.android.presentation.ryo.RyoSurveyHelper
import com.mellatra.android.util.StringResolver
import com.mellatra.android.util.StringResolverInterface
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

/**
 * Declared as an object, so Dagger can call these providers without creating a module instance.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The binding key is the interface, so injecting StringResolver directly will not resolve
     * through this method.
     */
    @Provides
    @Singleton
    fun providesStringResolver(
        @ApplicationContext context: Context
    ): StringResolverInterface {
        return StringResolver(context)
    }

    /**
     * The application context lives as long as these singletons, so none of them holds on to a
     * short-lived Activity.
     */
    @Provides
    @Singleton
    fun provideRYOSurveyHelper(
        @ApplicationContext context: Context
    ): RyoSurveyHelper {
        return RyoSurveyHelper(context)
    }

    @Provides
    @Singleton
    fun provideInAppReviewHelper(
        @ApplicationContext context: Context
    ): InAppReviewHelper {
        return InAppReviewHelper(context)
    }

    @Provides
    @Singleton
    fun provideOrderRepositoryHelper(
        @ApplicationContext context: Context
    ): OrderRepositoryHelper {
        return OrderRepositoryHelper(context)
    }

    /**
     * Hands out the library's default Crashlytics instance, so classes receive it by injection
     * instead of calling getInstance themselves.
     */
    @Provides
    @Singleton
    fun provideFirebaseCrashlytics(): FirebaseCrashlytics {
        return FirebaseCrashlytics.getInstance()
    }
}
