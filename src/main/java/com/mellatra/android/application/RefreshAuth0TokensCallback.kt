package com.mellatra.android.application

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.AuthenticationCallback
import com.auth0.android.result.Credentials
import kotlinx.coroutines.channels.ProducerScope

/**
 * Instance of `AuthenticationCallback<Credentials>` that will receive the response of the refresh token call
 */
class RefreshAuth0TokensCallback(private val scope: ProducerScope<Credentials?>) :
        AuthenticationCallback<Credentials> {
    override fun onSuccess(result: Credentials) {
        scope.trySend(result)
    }

    override fun onFailure(error: AuthenticationException) {
        // A failed refresh is sent as null rather than an error; trySend drops either value if the
        // channel is closed or full.
        scope.trySend(null)
    }
}
