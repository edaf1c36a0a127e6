/*
 * Turns each preferences snapshot into a list of the non-empty comma-separated entries stored
 * under one key and passes that list downstream.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class CachedJoinChallengesFlowCollector(
    private val collector: FlowCollector<List<String>>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val data = value[GlobalSettingsDataStore.KEY_CACHED_JOIN_CHALLENGES_DATA]
        var output: List<String> = ArrayList()
        // Missing or empty data yields an empty list; e.g. " a,,b" trims to "a,,b", splits to [a,
        // "", b], then filters to [a, b].
        if (!data.isNullOrEmpty()) {
            try {
                output = data.trim().splitToSequence(",").filter { it.isNotEmpty() }.toMutableList()
            } catch (e: Exception) { e.printStackTrace() }
        }
        collector.emit(output)
    }
}
