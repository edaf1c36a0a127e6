package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class OloAuthTokenCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Preferences> {

    // Forwards the stored OLO auth token of each preferences snapshot
    override suspend fun emit(value: Preferences) {
        // The cast to T is unchecked, so a missing token arrives as null.
        collector.emit(value[AccountPreferencesRepository.KEY_OLO_AUTH_TOKEN] as T)
    }
}
