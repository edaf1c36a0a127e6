// Stand-in for the fraud-data SDK's analytics sender contract (outside code, not served by any registry).
package com.jalvafen.api.internal.data.interfaces

import android.content.Context

interface RemoteAnalyticsData {
    fun post(context: Context, requestBody: String)
}
