package com.mellatra.android.data.profile

import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.profile.ProfileSubscriptionResult
import com.mellatra.android.data.repository.UIResult
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Failures here never surface as errors to observers of subscription data.
 */
class ProfileSubscriptionDataExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val handler: AuthenticationHandler
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()

        handler._profileSubscriptionData.value = UIResult.Loading(loading = false)
        // Any failure is reported as a success with neither email nor push subscribed.
        handler._profileSubscriptionData.value = UIResult.Success(
            ProfileSubscriptionResult(
                emailSubscribe = false,
                pushSubscribe = false
            )
        )
    }
}
