/*
 * Turns each upstream Preferences snapshot into the string stored under the region availability
 * key, emitting once per snapshot.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DaasRegionAvailabilityFlow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // The value is null when the key was never written.
        upstream.collect { preferences ->
            collector.emit(preferences[GlobalSettingsDataStore.KEY_DAAS_DELIVERY_REGION_AVAILABILITY])
        }
    }
}
