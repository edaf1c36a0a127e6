/*
 * Exposes the Boolean under KEY_OTP_RESEND_RATE_LIMITING_ENABLED as a flow, collecting upstream
 * Preferences through ResendRateLimitingEnabledFlowCollector on each collect call.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResendRateLimitingEnabledFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
	override suspend fun collect(collector: FlowCollector<Boolean?>) {
		upstream.collect(ResendRateLimitingEnabledFlowCollector(collector))
	}
}
