/*
 * Reads the stored Optimizely configs in a child coroutine of the receiver scope and waits for the
 * result.
 */
package com.mellatra.android.data.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.fetchOptimizelyRemoteConfigs(
    globalSettingsRepository: GlobalSettingsRepository
): OptimizelyConfigurationsResponse? {
    return async {
        try {
            globalSettingsRepository.getOptimizelyConfigsResponseFromDataStore()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }.await()
}
