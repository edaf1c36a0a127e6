/*
 * Reads the Boolean under KEY_GLOBAL_USING_DPT_APIS from each Preferences snapshot and emits it
 * downstream, emitting null when the key is unset.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class GlobalUsingDptApisCollector(
    private val downstream: FlowCollector<Boolean?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(
            value[AccountPreferencesRepository.KEY_GLOBAL_USING_DPT_APIS]
        )
    }
}
