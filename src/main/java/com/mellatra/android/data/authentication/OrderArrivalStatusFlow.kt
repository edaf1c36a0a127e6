/*
 * Order-arrival-status stream: each collect runs the upstream preferences flow through a new
 * OrderArrivalStatusCollector and emits once per snapshot, including repeated values.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OrderArrivalStatusFlow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(OrderArrivalStatusCollector(collector))
    }
}
