package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that extracts the Auth0 enabled flag from Preferences.
 */
class AuthZeroEnabledFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Runs in the caller's coroutine context; no dispatcher switch or buffering is added.
        upstream.collect(AuthZeroEnabledFlowCollector(collector))
    }
}
