/*
 * Returns global settings from the held value, else the network, else the data store, and
 * publishes the outcome as a success or error result.
 */
package com.mellatra.android.data.settings

import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging

suspend fun GlobalSettingsRepository.loadGlobalSettingsResult(): GlobalSettingsResponse? {
    globalSettings.value?.let {
        _globalSettingsResult.value = UIResult.Success(it)
        return it
    }

    // Without a network response the locally stored settings are used instead.
    val settings = safeApiCallWithCrashlyticsAndEndpointLogging {
        getSettingsFromNetwork()
    } ?:
    dataStore.getSettingsFromDataStore()?.let {
        _globalSettingsResult.value = UIResult.Success(it)
        return it
    }

    // A non-null value here came from the network, so only network results are saved.
    return if (settings == null) {
        _globalSettingsResult.value = UIResult.Error("Failed to load global settings")
        null
    } else {
        saveGlobalSettings(settings)
        _globalSettingsResult.value = UIResult.Success(settings)
        return settings
    }
}
