/*
 * OkHttp authenticator that builds the retry request through TokenRefresher, taking the Auth0 path
 * when a refresh token is stored and the account-repository path otherwise. OkHttp calls
 * authenticate with the challenged response, and a null return stops further retries.
 */
package com.mellatra.android.data.network

import android.content.Context
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.util.AuthPreferenceUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 *  Refreshes the tokens when a request fails authentication
 */
class TokenAuthenticator
@Inject
constructor(
    private val accountPreferencesRepository: AccountPreferencesRepository,
    val dispatcher: CoroutineDispatcher,
    @ApplicationContext private val context: Context,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        var refreshToken = ""
        // runBlocking holds the calling OkHttp thread until the read finishes; orEmpty turns a
        // missing token into an empty string, which sends the call to the access-token path.
        runBlocking {
            refreshToken = AuthPreferenceUtils.refreshToken.orEmpty()
        }

        return if (refreshToken.isNotEmpty()) {
            TokenRefresher.refreshAuth0Token(dispatcher, context, response)
        } else {
            TokenRefresher.refreshAccessToken(accountPreferencesRepository, dispatcher, context, response)
        }
    }
}
