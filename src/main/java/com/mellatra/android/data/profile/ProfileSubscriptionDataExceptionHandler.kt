/*
 * Logs a failed subscription coroutine and moves the handler's profile subscription state from
 * loading to an error.
 */
package com.mellatra.android.data.profile

import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.profile.ProfileSubscriptionResult
import com.mellatra.android.data.repository.UIResult
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler that turns any uncaught failure into an error state on the
 * subscription data flow.
 */
class ProfileSubscriptionDataExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val handler: AuthenticationHandler
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()

        // Loading is cleared first and then immediately replaced by the error.
        handler._profileSubscriptionData.value = UIResult.Loading(loading = false)
        // No exception type is inspected and there is no fallback text, so a null message yields
        // an Error carrying an empty string.
        handler._profileSubscriptionData.value = UIResult.Error(exception.message.orEmpty())
    }
}
