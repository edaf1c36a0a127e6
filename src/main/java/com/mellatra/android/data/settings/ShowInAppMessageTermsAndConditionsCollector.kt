/*
 * Passes on, for each Preferences snapshot received, the Boolean stored under
 * KEY_SHOW_IN_APP_MESSAGE_TERMS_AND_CONDITIONS, or null when that key is absent.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowInAppMessageTermsAndConditionsCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        downstream.emit(value[GlobalSettingsDataStore.KEY_SHOW_IN_APP_MESSAGE_TERMS_AND_CONDITIONS])
    }
}
