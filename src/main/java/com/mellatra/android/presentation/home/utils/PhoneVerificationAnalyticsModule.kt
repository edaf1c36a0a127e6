/*
 * Hilt binding that supplies PhoneVerificationAnalyticsImpl wherever PhoneVerificationAnalytics is
 * injected; the implementation's own @Singleton keeps it to one instance.
 */
package com.mellatra.android.presentation.home.utils

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class PhoneVerificationAnalyticsModule {

    @Binds
    abstract fun bindPhoneVerificationAnalytics(
        impl: PhoneVerificationAnalyticsImpl,
    ): PhoneVerificationAnalytics
}
