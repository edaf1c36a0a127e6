/*
 * Qualifier choosing a distinct binding of a shared type; retained in compiled classes.
 */
package com.mellatra.android.data.di.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SSMARetrofitClient
