/*
 * Turns each upstream Preferences snapshot into the Boolean stored under
 * KEY_DEBUG_SHOW_NEW_OFFERS_PREF_VALUE.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DebugShowNewOffersFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect {
            // No default is applied, so an absent key reaches collectors as null rather than
            // false.
            collector.emit(it[AccountPreferencesRepository.KEY_DEBUG_SHOW_NEW_OFFERS_PREF_VALUE])
        }
    }
}
