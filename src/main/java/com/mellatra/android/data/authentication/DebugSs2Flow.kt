/*
 * Relays, for every upstream Preferences snapshot, the Boolean under KEY_DEBUG_SS2_PREF_VALUE, or
 * null when unset.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DebugSs2Flow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    /**
     * Each collect starts its own upstream collection, and repeated equal values are emitted
     * again, not filtered.
     */
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect {
            collector.emit(it[AccountPreferencesRepository.KEY_DEBUG_SS2_PREF_VALUE])
        }
    }
}
