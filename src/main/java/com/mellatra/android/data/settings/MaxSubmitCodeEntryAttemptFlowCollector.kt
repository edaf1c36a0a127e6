/*
 * Emits one value downstream per Preferences snapshot: the KEY_MAX_SUBMIT_CODE_ENTRY_ATTEMPT
 * entry, or null when that key has no stored value.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MaxSubmitCodeEntryAttemptFlowCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {
	override suspend fun emit(value: Preferences) {
		downstream.emit(value[GlobalSettingsDataStore.KEY_MAX_SUBMIT_CODE_ENTRY_ATTEMPT])
	}
}
