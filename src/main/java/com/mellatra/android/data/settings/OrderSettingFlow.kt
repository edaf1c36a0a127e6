/*
 * Emits, for every upstream Preferences snapshot, the Boolean under the order key, or null when
 * nothing is stored there.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OrderSettingFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect { prefs ->
            collector.emit(prefs[GlobalSettingsDataStore.KEY_ORDER])
        }
    }
}
