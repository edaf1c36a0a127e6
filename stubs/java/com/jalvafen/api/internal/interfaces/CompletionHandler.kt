// Stand-in for the fraud-data SDK's completion callback (outside code, not served by any registry).
package com.jalvafen.api.internal.interfaces

import com.jalvafen.api.internal.common.JalvafenSdkError

interface CompletionHandler {
    fun completed(sessionID: String?)
    fun failed(sessionID: String?, error: JalvafenSdkError?)
}
