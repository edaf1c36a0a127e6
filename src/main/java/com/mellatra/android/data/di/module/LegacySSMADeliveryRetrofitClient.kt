/*
 * Dagger qualifier separating this binding from others of the same type; BINARY retention.
 */
package com.mellatra.android.data.di.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class LegacySSMADeliveryRetrofitClient
