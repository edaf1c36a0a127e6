/*
 * Exposes the Int under KEY_OTP_MAX_RESEND_ATTEMPTS as a flow, starting a fresh upstream
 * collection through MaxResendAttemptsFlowCollector for each collector.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MaxResendAttemptsFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
	override suspend fun collect(collector: FlowCollector<Int?>) {
		upstream.collect(MaxResendAttemptsFlowCollector(collector))
	}
}
