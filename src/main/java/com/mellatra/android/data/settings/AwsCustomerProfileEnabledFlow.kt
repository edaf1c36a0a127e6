package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that extracts the AWS Customer Profile enabled flag from Preferences.
 */
class AwsCustomerProfileEnabledFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // One emission per preferences snapshot, so identical values repeat to collectors.
        upstream.collect(AwsCustomerProfileEnabledFlowCollector(collector))
    }
}
