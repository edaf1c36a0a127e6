/*
 * Qualifier marking a separate binding of a shared type, kept in bytecode, hidden from reflection.
 */
package com.mellatra.android.data.di.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class LegacySSMADeliveryRetrofitClientSS2
