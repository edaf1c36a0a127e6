/*
 * Dagger qualifier selecting a separate binding of a shared type; BINARY retention.
 */
package com.mellatra.android.data.di.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class UserAuthRetrofitSS2Client
