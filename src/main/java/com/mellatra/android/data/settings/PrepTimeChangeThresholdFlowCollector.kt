/*
 * Forwards the prep-time change threshold string from each Preferences snapshot to the wrapped
 * downstream collector.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PrepTimeChangeThresholdFlowCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key emits null, and the string is passed on without parsing.
        collector.emit(value[GlobalSettingsDataStore.PREP_TIME_CHANGE_THRESHOLD])
    }
}
