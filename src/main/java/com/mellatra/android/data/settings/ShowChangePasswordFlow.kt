/*
 * Turns a Preferences stream into a stream of the KEY_SHOW_CHANGE_PASSWORD flag, one item per
 * upstream snapshot.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowChangePasswordFlow(private val upstream: Flow<Preferences>) :
    Flow<Boolean?> {

    /**
     * Each call starts its own upstream collection, and a missing key yields null rather than
     * false.
     */
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(ShowChangePasswordCollector(collector))
    }
}
