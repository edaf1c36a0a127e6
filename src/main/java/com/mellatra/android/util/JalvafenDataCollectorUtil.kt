package com.mellatra.android.util

import android.content.Context
import com.jalvafen.api.JalvafenSDK

/**
 * Runs the fraud data collector for one session before a payment or profile call that sends the
 * session id.
 */
object JalvafenDataCollectorUtil {

    /**
     * Collects device data under [sessionId]. [onSuccess] gets the session id the collector
     * confirms (the given one when it confirms none); [onError] runs when collection fails.
     */
    fun collectJalvafenDataForSession(
        context: Context,
        sessionId: String,
        onSuccess: (String) -> Unit,
        onError: () -> Unit,
    ) {
        JalvafenSDK.setSessionId(sessionId)
        JalvafenSDK.collectForSession(
            context,
            { collectedSessionId -> onSuccess(collectedSessionId ?: sessionId) },
            { _, _ -> onError() },
        )
    }
}
