/*
 * Reads the offers remote configs from the data store, turning any exception into a printed stack
 * trace and a null result.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.settings.OffersRemoteConfigsResponse

suspend fun fetchOffersRemoteConfigs(model: AccountOverviewViewModel): OffersRemoteConfigsResponse? {
    return try {
        model.globalSettingsRepository.getOffersRemoteConfigsFromDataStore()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
