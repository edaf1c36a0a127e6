// Stand-in for the fraud-data SDK's debug-message callback (outside code, not served by any registry).
package com.jalvafen.api.internal.interfaces

interface DebugHandler {
    fun debugMessage(message: String)
}
