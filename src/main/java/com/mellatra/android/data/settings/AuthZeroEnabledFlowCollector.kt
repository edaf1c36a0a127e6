package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow Collector that extracts the Auth0 enabled flag from Preferences.
 */
class AuthZeroEnabledFlowCollector(
    private val collector: FlowCollector<Boolean?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key yields null rather than false, and identical values repeat on each
        // preferences change.
        collector.emit(value[GlobalSettingsDataStore.KEY_AUTH_ZERO_ENABLED])
    }
}
