/*
 * Turns a Preferences flow into the Int under KEY_OTP_RESEND_COOLDOWN_SECONDS, delegating each
 * collection of upstream to ResendCooldownSecondsFlowCollector.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResendCooldownSecondsFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
	override suspend fun collect(collector: FlowCollector<Int?>) {
		upstream.collect(ResendCooldownSecondsFlowCollector(collector))
	}
}
