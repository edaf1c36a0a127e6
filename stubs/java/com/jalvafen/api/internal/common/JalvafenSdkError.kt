// Stand-in for the fraud-data SDK's error codes (outside code, not served by any registry).
package com.jalvafen.api.internal.common

enum class JalvafenSdkError {
    RUNTIME_FAILURE,
    INVALID_SESSION_ID
}
