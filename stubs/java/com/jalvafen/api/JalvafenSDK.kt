// Stand-in for the fraud-data SDK's public entry point (outside code, not served by any registry).
// It keeps the merchant, session and settings it is given; no device data is gathered or sent and
// no risk is scored. collectForSession checks the session id by the SDK's own rule and reports the
// outcome on the main thread, as the SDK's completion callbacks do.
package com.jalvafen.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.jalvafen.api.internal.common.JalvafenSdkError
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.utils.SdkLog
import com.jalvafen.api.internal.utils.Utils

object JalvafenSDK {
    private const val TAG = "JalvafenSDK"

    @JvmStatic
    fun setMerchantId(merchantId: String) {
        JalvafenSdkConfig.merchantId = merchantId
    }

    @JvmStatic
    fun setDebuggable(debuggable: Boolean) {
        JalvafenSdkConfig.debuggable = debuggable
    }

    @JvmStatic
    fun setEnvironment(environment: Int) {
        JalvafenSdkConfig.environment = environment
    }

    @JvmStatic
    fun setSessionId(sessionId: String) {
        JalvafenSdkConfig.sessionId = sessionId
    }

    @JvmStatic
    fun collectForSession(
        context: Context,
        onSuccess: (String?) -> Unit,
        onFailure: (String?, JalvafenSdkError?) -> Unit
    ) {
        val sessionId = JalvafenSdkConfig.sessionId
        val mainHandler = Handler(Looper.getMainLooper())
        if (Utils.validateRegexSessionId(sessionId)) {
            SdkLog.logMessage(TAG, "($sessionId) Collector completed successfully.")
            mainHandler.post { onSuccess(sessionId) }
        } else {
            SdkLog.logMessage(TAG, "($sessionId) Invalid session id.")
            mainHandler.post { onFailure(sessionId, JalvafenSdkError.INVALID_SESSION_ID) }
        }
    }
}
