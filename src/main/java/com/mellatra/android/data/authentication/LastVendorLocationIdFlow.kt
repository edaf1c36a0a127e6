/*
 * Flow of the last vendor location id: each collect runs the upstream preferences flow through a
 * new LastVendorLocationIdCollector, one emission per snapshot.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastVendorLocationIdFlow(
    private val upstream: Flow<Preferences>
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(LastVendorLocationIdCollector(collector))
    }
}
