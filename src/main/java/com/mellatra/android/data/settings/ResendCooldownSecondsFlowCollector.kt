/*
 * Reads KEY_OTP_RESEND_COOLDOWN_SECONDS from each Preferences snapshot and emits it downstream,
 * null when missing, even if unchanged since the last.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ResendCooldownSecondsFlowCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {
	override suspend fun emit(value: Preferences) {
		downstream.emit(value[GlobalSettingsDataStore.KEY_OTP_RESEND_COOLDOWN_SECONDS])
	}
}
