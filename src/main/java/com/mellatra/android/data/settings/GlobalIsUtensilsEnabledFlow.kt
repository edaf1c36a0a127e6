package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that extracts the global utensils-enabled flag from Preferences.
 */
class GlobalIsUtensilsEnabledFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Each collect wraps the downstream collector anew; nothing is cached between collections.
        upstream.collect(GlobalIsUtensilsEnabledFlowCollector(collector))
    }
}
