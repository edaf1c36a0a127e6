/*
 * Reads the menu key's Boolean out of every Preferences snapshot from upstream, passing null
 * downstream when the key is missing.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MenuSettingFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect { prefs ->
            collector.emit(prefs[GlobalSettingsDataStore.KEY_MENU])
        }
    }
}
