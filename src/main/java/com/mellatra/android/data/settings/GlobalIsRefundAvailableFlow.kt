/*
 * Maps a preferences flow to the nullable refund-availability flag by routing each collection
 * through a newly created wrapping collector.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GlobalIsRefundAvailableFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(GlobalIsRefundAvailableFlowCollector(collector))
    }
}
