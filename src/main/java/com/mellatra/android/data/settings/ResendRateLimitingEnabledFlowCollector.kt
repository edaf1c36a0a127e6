/*
 * For each Preferences snapshot, emits downstream the Boolean under
 * KEY_OTP_RESEND_RATE_LIMITING_ENABLED, or null when the key holds no value yet.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ResendRateLimitingEnabledFlowCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<Preferences> {
	override suspend fun emit(value: Preferences) {
		downstream.emit(value[GlobalSettingsDataStore.KEY_OTP_RESEND_RATE_LIMITING_ENABLED])
	}
}
