/*
 * Forwards the global utensils-enabled flag from each Preferences snapshot it receives to the
 * wrapped downstream collector.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class GlobalIsUtensilsEnabledFlowCollector(
    private val collector: FlowCollector<Boolean?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key emits null; nothing filters out repeated values between snapshots.
        collector.emit(value[GlobalSettingsDataStore.GLOBAL_IS_UTENSILS_ENABLED])
    }
}
