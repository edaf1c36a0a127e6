/*
 * Exposes the stored global flag as a flow, wrapping each downstream collector so every
 * preferences snapshot becomes one nullable boolean.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GlobalFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(GlobalFlowCollector(collector))
    }
}
