/*
 * Maps each preferences snapshot to the stored force-redirect flag and forwards it to the wrapped
 * collector, passing null when the key is unset.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class ForceRedirectCollector(
    private val collector: FlowCollector<Boolean?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[GlobalSettingsDataStore.KEY_AUTH_FORCE_REDIRECT])
    }
}
