/*
 * Emits the refund-availability setting for each preferences snapshot unchanged, passing null
 * downstream when that key is absent from the snapshot.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class GlobalIsRefundAvailableFlowCollector(
    private val collector: FlowCollector<Boolean?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[GlobalSettingsDataStore.KEY_GLOBAL_IS_REFUND_AVAILABLE])
    }
}
