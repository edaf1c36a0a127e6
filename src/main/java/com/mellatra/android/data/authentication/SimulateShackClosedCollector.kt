/*
 * Reads the Boolean under KEY_SIMULATE_SHACK_CLOSED from each Preferences snapshot and emits it
 * downstream, or null when the key is unset.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class SimulateShackClosedCollector(
    private val downstream: FlowCollector<Boolean?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(
            value[AccountPreferencesRepository.KEY_SIMULATE_SHACK_CLOSED]
        )
    }
}
