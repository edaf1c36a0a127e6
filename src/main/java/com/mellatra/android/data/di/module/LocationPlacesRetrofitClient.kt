/*
 * Dagger qualifier naming one of several same-typed bindings, kept in bytecode.
 */
package com.mellatra.android.data.di.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class LocationPlacesRetrofitClient
