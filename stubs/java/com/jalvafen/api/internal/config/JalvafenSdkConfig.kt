// Stand-in for the fraud-data SDK's settings holder (outside code, not served by any registry).
// It keeps the values that JalvafenSDK is given and that the SDK's present files read.
package com.jalvafen.api.internal.config

import com.jalvafen.api.internal.data.models.AnalyticsErrorLog

object JalvafenSdkConfig {
    var merchantId: String? = null
    var sessionId: String? = null
    var debuggable: Boolean = false
    var environment: Int = 0
    var collectAnalyticsAppLevel: Boolean = false
    var collectAnalyticsScreenLevel: Boolean = false
    var collectDeviceDataForSession: Boolean = false
    var analyticsCollectorEndpointUrl: String? = null
    var analyticsLog: MutableMap<String, AnalyticsErrorLog>? = mutableMapOf()
}
