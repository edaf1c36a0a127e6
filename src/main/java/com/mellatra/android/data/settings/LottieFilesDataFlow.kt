/*
 * Presents a preferences flow as a flow of key-to-string maps, wrapping every downstream collector
 * so each snapshot is parsed independently.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LottieFilesDataFlow(
    private val upstream: Flow<Preferences>
) : Flow<HashMap<String, String>> {

    override suspend fun collect(collector: FlowCollector<HashMap<String, String>>) {
        upstream.collect(LottieFilesDataFlowCollector(collector))
    }
}
