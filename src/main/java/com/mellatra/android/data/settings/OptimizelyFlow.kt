/*
 * Maps each upstream Preferences snapshot to the stored Optimizely flag.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OptimizelyFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // An unset key emits null, and unchanged values are emitted again on every snapshot.
        upstream.collect { preferences ->
            collector.emit(preferences[GlobalSettingsDataStore.KEY_OPTIMIZELY])
        }
    }
}
