/*
 * Dagger qualifier separating same-typed bindings; BINARY retention keeps it out of runtime
 * reflection.
 */
package com.mellatra.android.data.di.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthRetrofitClient
