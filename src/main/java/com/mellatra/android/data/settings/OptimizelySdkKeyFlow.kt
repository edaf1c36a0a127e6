/*
 * Turns a Preferences stream into a stream of the KEY_OPTIMIZELY_SDK_KEY value, one item per
 * upstream snapshot.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OptimizelySdkKeyFlow(private val upstream: Flow<Preferences>) : Flow<String?> {

    /**
     * Each call starts its own upstream collection, and upstream errors or cancellation reach the
     * caller unchanged.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(OptimizelySdkKeyCollector(collector))
    }
}
