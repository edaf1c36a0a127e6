/*
 * Passes on, for each Preferences snapshot received, the value stored under
 * KEY_OPTIMIZELY_SDK_KEY, or null when the key is absent.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OptimizelySdkKeyCollector(private val downstream: FlowCollector<String?>) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[GlobalSettingsDataStore.KEY_OPTIMIZELY_SDK_KEY])
    }
}
