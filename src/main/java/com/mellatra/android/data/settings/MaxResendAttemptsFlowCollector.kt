/*
 * Forwards the KEY_OTP_MAX_RESEND_ATTEMPTS entry of each incoming Preferences snapshot downstream,
 * null if absent, without filtering out repeated values.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MaxResendAttemptsFlowCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {
	override suspend fun emit(value: Preferences) {
		downstream.emit(value[GlobalSettingsDataStore.KEY_OTP_MAX_RESEND_ATTEMPTS])
	}
}
