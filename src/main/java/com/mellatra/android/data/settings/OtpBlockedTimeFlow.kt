package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that extracts the OTP blocked time from Preferences.
 */
class OtpBlockedTimeFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // A new collector wraps each collect call, so separate collections never share wrapper
        // state.
        upstream.collect(OtpBlockedTimeFlowCollector(collector))
    }
}
