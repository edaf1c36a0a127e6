/*
 * Guest-info stream over the preferences flow: each collect wraps the caller's collector and the
 * shared repository in a new GuestInfoCollector, and repeated identical values are not filtered
 * out.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GuestInfoFlow(
    private val upstream: Flow<Preferences>,
    private val repository: AccountPreferencesRepository
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(
            GuestInfoCollector(collector, repository)
        )
    }
}
