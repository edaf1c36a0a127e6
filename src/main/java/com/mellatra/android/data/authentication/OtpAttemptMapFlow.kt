/*
 * Adapts a Preferences flow into a flow of OTP attempt maps: each collect subscribes to the
 * upstream and wraps the downstream collector in OtpAttemptMapCollector, so each snapshot becomes
 * one map.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.Preferences
import com.mellatra.android.data.authentication.model.PhoneVerificationOTPAttemptData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OtpAttemptMapFlow(private val upstream: Flow<Preferences>) :
    Flow<HashMap<String, PhoneVerificationOTPAttemptData>> {

    override suspend fun collect(collector: FlowCollector<HashMap<String, PhoneVerificationOTPAttemptData>>) {
        // Use the newly created collector to handle the transformation.
        upstream.collect(OtpAttemptMapCollector(collector))
    }
}
