package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that extracts the prep-time change threshold from Preferences.
 */
class PrepTimeChangeThresholdFlow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Every upstream preferences snapshot yields one emission here, even when only other keys
        // changed.
        upstream.collect(PrepTimeChangeThresholdFlowCollector(collector))
    }
}
