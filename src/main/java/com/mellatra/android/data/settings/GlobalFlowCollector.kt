/*
 * Forwards the global flag from each preferences snapshot; the value is null when the key has
 * never been written.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class GlobalFlowCollector(
    private val collector: FlowCollector<Boolean?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[GlobalSettingsDataStore.KEY_GLOBAL])
    }
}
