package com.mellatra.android.data.di.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import javax.inject.Qualifier

/*
 ******************************************
 Retrofit service call qualifiers.
 ******************************************
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppConfigRetrofitClient
