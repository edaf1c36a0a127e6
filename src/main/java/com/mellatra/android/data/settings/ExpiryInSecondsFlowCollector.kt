/*
 * For every Preferences snapshot received, emits downstream its KEY_OTP_EXPIRY_IN_SECONDS value,
 * or null when the key is unset.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ExpiryInSecondsFlowCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {
	override suspend fun emit(value: Preferences) {
		downstream.emit(value[GlobalSettingsDataStore.KEY_OTP_EXPIRY_IN_SECONDS])
	}
}
