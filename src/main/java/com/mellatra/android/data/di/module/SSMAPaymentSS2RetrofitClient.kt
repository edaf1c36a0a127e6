/*
 * Qualifier separating same-typed bindings; BINARY retention keeps it in class files.
 */
package com.mellatra.android.data.di.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SSMAPaymentSS2RetrofitClient
