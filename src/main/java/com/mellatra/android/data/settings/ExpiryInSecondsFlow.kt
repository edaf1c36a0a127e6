/*
 * Maps a stream of Preferences snapshots to the Int under KEY_OTP_EXPIRY_IN_SECONDS, collecting
 * upstream through ExpiryInSecondsFlowCollector anew on each collect call.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExpiryInSecondsFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
	override suspend fun collect(collector: FlowCollector<Int?>) {
		upstream.collect(ExpiryInSecondsFlowCollector(collector))
	}
}
