/*
 * Coroutine exception handler that reports failures from email sending on the handler's email
 * response state: it logs the stack trace, clears the loading state, then posts an error message.
 */
package com.mellatra.android.data.profile

import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.model.EmailVerificationMailException
import com.mellatra.android.data.repository.UIResult
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class EmailVerificationExceptionHandler(key: CoroutineExceptionHandler.Key, private val handler: AuthenticationHandler) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        exception.printStackTrace()
        // Loading is cleared first, so the progress state ends before the error replaces it.
        handler._emailResponseData.value = UIResult.Loading(loading = false)

        // Only EmailVerificationMailException keeps its own message, falling back to a generic
        // text when that message is null; any other throwable gets a fixed unknown-error text.
        when (exception) {
            is EmailVerificationMailException ->
                handler._emailResponseData.value = UIResult.Error(exception.message ?: "An error occurred when sending email.")

            else -> handler._emailResponseData.value = UIResult.Error(
                "An unknown error occurred while sending email."
            )
        }
    }
}
