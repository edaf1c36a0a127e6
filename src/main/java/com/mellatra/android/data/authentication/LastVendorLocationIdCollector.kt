/*
 * Reads the Int under KEY_LAST_VENDOR_LOCATION_ID from each Preferences snapshot and emits it
 * downstream, or null when the key is unset.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class LastVendorLocationIdCollector(
    private val downstream: FlowCollector<Int?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(
            value[AccountPreferencesRepository.KEY_LAST_VENDOR_LOCATION_ID]
        )
    }
}
