/*
 * Maps every upstream Preferences snapshot to the Boolean stored under the customer key, or null
 * while that key is unset.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CustomerSettingFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    /**
     * Each collector starts its own collection of upstream; nothing is cached or shared between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Repeats are not filtered, so a change to any other key re-emits the same value here.
        upstream.collect { prefs ->
            collector.emit(prefs[GlobalSettingsDataStore.KEY_CUSTOMER])
        }
    }
}
