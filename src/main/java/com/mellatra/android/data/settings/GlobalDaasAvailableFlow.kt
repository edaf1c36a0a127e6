/*
 * Emits the global DaaS availability flag from each upstream Preferences snapshot, one value per
 * snapshot.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GlobalDaasAvailableFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Null means the flag is unset, which callers must tell apart from false.
        upstream.collect { preferences ->
            collector.emit(preferences[GlobalSettingsDataStore.KEY_GLOBAL_IS_DAAS_AVAILABLE])
        }
    }
}
