/*
 * Forwards the AWS customer profile flag from each Preferences snapshot it receives to the wrapped
 * downstream collector.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AwsCustomerProfileEnabledFlowCollector(
    private val collector: FlowCollector<Boolean?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key emits null rather than being skipped, and unchanged values are emitted
        // again.
        collector.emit(value[GlobalSettingsDataStore.KEY_AWS_CUSTOMER_PROFILE_ENABLED])
    }
}
