/*
 * Wraps a Preferences flow so collectors receive only the KEY_MAX_SUBMIT_CODE_ENTRY_ATTEMPT Int,
 * by routing each upstream collection through MaxSubmitCodeEntryAttemptFlowCollector.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MaxSubmitCodeEntryAttemptFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
	override suspend fun collect(collector: FlowCollector<Int?>) {
		upstream.collect(MaxSubmitCodeEntryAttemptFlowCollector(collector))
	}
}
