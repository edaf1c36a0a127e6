/*
 * Simulate-shack-closed stream: each collect runs the upstream preferences flow through a new
 * SimulateShackClosedCollector and emits once per snapshot, including repeated values.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SimulateShackClosedFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(SimulateShackClosedCollector(collector))
    }
}
