/*
 * Narrows a Preferences flow to the Int under KEY_OTP_NO_OF_DIGITS, collecting upstream through
 * NoOfDigitsFlowCollector every time it is collected.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NoOfDigitsFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
	override suspend fun collect(collector: FlowCollector<Int?>) {
		upstream.collect(NoOfDigitsFlowCollector(collector))
	}
}
