/*
 * Exposes KEY_GLOBAL_USING_DPT_APIS as a flow: each collect runs the upstream preferences flow
 * through a new GlobalUsingDptApisCollector, one emission per snapshot.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GlobalUsingDptApisFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(GlobalUsingDptApisCollector(collector))
    }
}
