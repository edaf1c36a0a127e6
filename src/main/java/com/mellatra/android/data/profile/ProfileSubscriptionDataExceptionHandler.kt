package com.mellatra.android.data.profile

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
        // Any failure is reported as a success with no tier change, not subscribed and empty tier
        // strings.
        handler._profileSubscriptionData.value = UIResult.Success(
            ProfileSubscriptionResult(
                subscriptionTierChanged = false,
                subscriptionStatusSubscribed = false,
                nextTierStatus = "",
                userLastTier = ""
            )
        )
    }
}
