/*
 * Reads the stored app web remote configs in a child coroutine of the receiver scope and waits for
 * the result.
 */
package com.mellatra.android.data.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.fetchAppWebRemoteConfigs(
    globalSettingsRepository: GlobalSettingsRepository
): AppWebRemoteConfigsResponse? {
    return async {
        try {
            globalSettingsRepository.getAppWebRemoteConfigsResponseFromDataStore()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }.await()
}
