/*
 * Forwards the OTP blocked time integer from each Preferences snapshot to the wrapped downstream
 * collector.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OtpBlockedTimeFlowCollector(
    private val collector: FlowCollector<Int?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key emits null; the number is passed on without range checks.
        collector.emit(value[GlobalSettingsDataStore.KEY_OTP_BLOCKED_TIME])
    }
}
