/*
 * Adapts a preferences flow into a flow of string lists; each collect wraps the downstream
 * collector so every preferences snapshot is parsed on arrival.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CachedJoinChallengesFlow(
    private val upstream: Flow<Preferences>
) : Flow<List<String>> {

    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(CachedJoinChallengesFlowCollector(collector))
    }
}
