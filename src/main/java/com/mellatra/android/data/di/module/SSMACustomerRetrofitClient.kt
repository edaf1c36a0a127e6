/*
 * Dagger qualifier marking one binding of a shared type; hidden from reflection.
 */
package com.mellatra.android.data.di.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SSMACustomerRetrofitClient
