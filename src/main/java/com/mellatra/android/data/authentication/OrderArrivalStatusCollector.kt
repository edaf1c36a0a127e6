/*
 * Reads the String under KEY_ORDER_ARRIVAL_STATUS from each Preferences snapshot and emits it
 * downstream unchanged, or null when the key is unset.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class OrderArrivalStatusCollector(
    private val downstream: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(
            value[AccountPreferencesRepository.KEY_ORDER_ARRIVAL_STATUS]
        )
    }
}
