/*
 * Maps each Preferences snapshot from upstream to the location key's Boolean, emitting null when
 * the key has no stored value.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocationSettingFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect { prefs ->
            collector.emit(prefs[GlobalSettingsDataStore.KEY_LOCATION])
        }
    }
}
