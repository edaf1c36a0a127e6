/*
 * Turns each upstream Preferences snapshot into the Boolean held under the loyalty key, or null if
 * that key is absent.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoyaltySettingFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect { prefs ->
            collector.emit(prefs[GlobalSettingsDataStore.KEY_LOYALTY])
        }
    }
}
