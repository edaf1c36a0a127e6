/*
 * Turns a preferences flow into a flow of the force-redirect flag by routing each collection
 * through ForceRedirectCollector.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ForceRedirectFlow(
    private val flow: Flow<Preferences>,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        flow.collect(ForceRedirectCollector(collector))
    }
}
