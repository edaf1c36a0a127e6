/*
 * Maps each Preferences snapshot from the upstream flow to the string stored under
 * KEY_DEBUG_FEATURE_FLAGS_PREF_VALUE, emitting once per snapshot.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DebugFeatureFlagsFlow(private val upstream: Flow<Preferences>) :
    Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect {
            // The key may be unset, in which case null is emitted.
            collector.emit(it[AccountPreferencesRepository.KEY_DEBUG_FEATURE_FLAGS_PREF_VALUE])
        }
    }
}
