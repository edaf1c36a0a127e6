/*
 * Publishes the stored host URL setting as a nullable string flow, wrapping each downstream
 * collector around the upstream preferences.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LottieHostUrlFlow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(LottieHostUrlFlowCollector(collector))
    }
}
