package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that extracts the maximum GC number from Preferences.
 */
class MaxGcNumberFlow(
    private val upstream: Flow<Preferences>
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Upstream errors and cancellation propagate unchanged; nothing here catches or retries.
        upstream.collect(MaxGcNumberFlowCollector(collector))
    }
}
