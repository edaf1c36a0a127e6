/*
 * Qualifier naming a separate binding of a shared type; retained in class files.
 */
package com.mellatra.android.data.di.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ProductMenuRetrofitClient
