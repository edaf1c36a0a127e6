/*
 * Last-order-id stream over the preferences flow: each collect wraps the caller's collector and
 * the repository in a new LastOrderIdCollector, so the empty-id check runs per emission.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastOrderIdFlow(
    private val upstream: Flow<Preferences>,
    private val repository: AccountPreferencesRepository
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(
            LastOrderIdCollector(collector, repository)
        )
    }
}
