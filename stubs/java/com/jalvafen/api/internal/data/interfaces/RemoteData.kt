// Stand-in for the fraud-data SDK's device-data sender contract (outside code, not served by any registry).
package com.jalvafen.api.internal.data.interfaces

import com.jalvafen.api.internal.interfaces.CompletionHandler
import com.jalvafen.api.internal.interfaces.DebugHandler

interface RemoteData {
    suspend fun post(
        sessionID: String?,
        dataCollectorEndpointUrl: String?,
        postBodyString: String?,
        completionHandler: CompletionHandler?,
        debugHandler: DebugHandler?
    ): Boolean
}
