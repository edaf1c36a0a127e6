// Stand-in for the fraud-data SDK's logger (outside code, not served by any registry).
// Messages go to logcat only while the SDK is set debuggable; exceptions are always logged.
package com.jalvafen.api.internal.utils

import android.util.Log
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.interfaces.DebugHandler

object SdkLog {
    private const val TAG = "JalvafenSDK"

    fun logException(source: String, exception: Exception) {
        Log.e(TAG, source, exception)
    }

    fun logMessage(source: String, message: String) {
        if (JalvafenSdkConfig.debuggable) Log.d(TAG, "$source: $message")
    }

    fun logDebugHandler(source: String, message: String, debugHandler: DebugHandler?) {
        logMessage(source, message)
        debugHandler?.debugMessage(message)
    }
}
