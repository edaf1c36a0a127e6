/*
 * Passes the host URL value from each preferences snapshot straight downstream, emitting null
 * whenever the key is unset.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class LottieHostUrlFlowCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[GlobalSettingsDataStore.KEY_LOTTIE_HOST_URL])
    }
}
