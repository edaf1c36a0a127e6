/*
 * Names the Main and Default coroutine dispatchers in one shared object.
 */
package com.mellatra.android.presentation.home.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object AppDispatchers {
    val main: CoroutineDispatcher = Dispatchers.Main
    val default: CoroutineDispatcher = Dispatchers.Default
}
