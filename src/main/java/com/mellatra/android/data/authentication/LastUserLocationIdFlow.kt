/*
 * Emits the Int under KEY_LAST_USER_LOCATION_ID from each upstream Preferences snapshot, never
 * null.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastUserLocationIdFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect {
            // A missing key emits 0, which collectors cannot tell apart from a stored 0.
            collector.emit(it[AccountPreferencesRepository.KEY_LAST_USER_LOCATION_ID] ?: 0)
        }
    }
}
