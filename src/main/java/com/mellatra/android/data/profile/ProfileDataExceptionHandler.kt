/*
 * Coroutine exception handler for profile loading: it logs the failure, clears the loading state
 * on the handler's profile data, and then posts an error message chosen by exception type.
 */
package com.mellatra.android.data.profile

import com.mellatra.android.R
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.AuthenticationRepository
import com.mellatra.android.data.authentication.model.AccountCreationDeclined
import com.mellatra.android.data.authentication.model.NoOloTokenException
import com.mellatra.android.data.authentication.model.NoOloUserDataException
import com.mellatra.android.data.authentication.model.NoSSMAUserDataException
import com.mellatra.android.data.repository.UIResult
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ProfileDataExceptionHandler(key: CoroutineExceptionHandler.Key, private val handler: AuthenticationHandler) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        exception.printStackTrace()
        handler._profileData.value = UIResult.Loading(loading = false)

        // The three missing-data exceptions keep their own message, falling back to the
        // repository's ERROR_FETCHING_USER_DATA when it is null; any other throwable gets a fixed
        // unknown-error text.
        when (exception) {
            is NoSSMAUserDataException, is NoOloUserDataException, is NoOloTokenException ->
                handler._profileData.value = UIResult.Error(exception.message ?: AuthenticationRepository.ERROR_FETCHING_USER_DATA)

            is AccountCreationDeclined -> {
                // A declined account creation ignores the exception message and uses the localized
                // account_creation_declined string from the handler's resolver.
                handler._profileData.value = UIResult.Error(handler.stringResolver.resolve(R.string.account_creation_declined))
            }

            else -> handler._profileData.value = UIResult.Error(
                "An unknown error occurred while fetching user data.")
        }
    }
}
