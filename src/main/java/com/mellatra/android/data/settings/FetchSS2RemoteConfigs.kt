/*
 * Reads the stored SS2 remote configs in a child coroutine of the receiver scope and waits for the
 * result.
 */
package com.mellatra.android.data.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.fetchSS2RemoteConfigs(
    globalSettingsRepository: GlobalSettingsRepository
): SS2RemoteConfigsResponse? {
    return async {
        try {
            globalSettingsRepository.getSS2RemoteConfigsFromDataStore()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }.await()
}
