/*
 * Reads the second-line region availability string from each upstream Preferences snapshot and
 * passes it on unchanged.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DaasRegionAvailabilityLine2Flow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Every snapshot emits, so the same string repeats whenever any other preference changes.
        upstream.collect { preferences ->
            collector.emit(preferences[GlobalSettingsDataStore.KEY_DAAS_DELIVERY_REGION_AVAILABILITY_LINE_2])
        }
    }
}
