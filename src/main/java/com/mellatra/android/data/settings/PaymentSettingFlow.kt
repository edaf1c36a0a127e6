/*
 * Projects each upstream Preferences snapshot onto the payment key's Boolean, yielding null
 * whenever the key has not been written.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaymentSettingFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect { prefs ->
            collector.emit(prefs[GlobalSettingsDataStore.KEY_PAYMENT])
        }
    }
}
