/*
 * Passes downstream the KEY_OTP_NO_OF_DIGITS value of each Preferences snapshot, null if unset,
 * one emission per upstream snapshot.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class NoOfDigitsFlowCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {
	override suspend fun emit(value: Preferences) {
		downstream.emit(value[GlobalSettingsDataStore.KEY_OTP_NO_OF_DIGITS])
	}
}
