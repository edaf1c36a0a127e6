/*
 * Checks each OkHttp response and, on a 403, reads the stored refresh token, chooses one of two
 * TokenRefresher calls and retries once with the request it returns. A non-empty token leads to
 * refreshAuth0Token, otherwise to refreshAccessToken. The injected dispatcher and application
 * context go to whichever call is chosen.
 */
package com.mellatra.android.data.network

import android.content.Context
import com.mellatra.android.data.authentication.AccountPreferencesRepository
import com.mellatra.android.data.settings.GlobalSettingsDataStore
import com.mellatra.android.data.settings.globalSettingsDataStore
import com.mellatra.android.util.AuthPreferenceUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class TokenRefreshInterceptor @Inject constructor(
    private val accountPreferencesRepository: AccountPreferencesRepository,
    val dispatcher: CoroutineDispatcher,
    @ApplicationContext private val context: Context
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // On 403, refresh the token and retry the request once
        if (response.code == 403) {
            var refreshToken: String? = ""
            // runBlocking holds the OkHttp call thread until the first settings value is emitted
            // and the token is read.
            runBlocking {
                context.globalSettingsDataStore.data.map { settings ->
                    settings[GlobalSettingsDataStore.KEY_AUTH_ZERO_ENABLED]
                }.first()
                refreshToken = AuthPreferenceUtils.getRefreshToken()
            }

            // Both a null and an empty token take the refreshAccessToken branch.
            val newRequest = if (!refreshToken.isNullOrEmpty()) {
                TokenRefresher.refreshAuth0Token(dispatcher, context, response)
            } else {
                TokenRefresher.refreshAccessToken(accountPreferencesRepository, dispatcher, context, response)
            }

            // When the refresher returns null, the original 403 response is returned unchanged.
            newRequest?.let {
                // The first response is closed before the retry, which continues down the chain
                // past this interceptor and so is not retried again.
                response.close()
                return chain.proceed(it)
            }
        }

        return response
    }
}
