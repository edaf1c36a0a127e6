// Stand-in for the fraud-data SDK's shared store of collected analytics (outside code, not served
// by any registry): the form session being filled and the data that goes with the next payload.
package com.jalvafen.api.internal.analytics.entities

import com.jalvafen.api.internal.data.models.FormSession

object AnalyticsCollectedData {
    var formSession: FormSession? = null
    var deviceData: Any? = null
    var formSessionId: String? = null
    var screenName: String? = null
}
