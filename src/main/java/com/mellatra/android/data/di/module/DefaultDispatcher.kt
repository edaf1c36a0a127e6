/*
 * Qualifier annotation telling Dagger which binding of a shared type to inject; BINARY retention
 * keeps it in compiled classes but hidden from runtime reflection.
 */
package com.mellatra.android.data.di.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

@Qualifier
/*
 ***************************************
 Coroutine dispatchers qualifiers.
 ***************************************
 */
@Retention(AnnotationRetention.BINARY)
annotation class DefaultDispatcher
