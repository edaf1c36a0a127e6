/*
 * Dagger qualifier distinguishing one same-typed binding; stored in class files, invisible to
 * reflection.
 */
package com.mellatra.android.data.di.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DrupalClient
