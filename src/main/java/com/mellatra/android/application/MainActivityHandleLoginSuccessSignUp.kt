package com.mellatra.android.application

import com.auth0.android.result.Credentials
import com.mellatra.android.util.AuthPreferenceUtils
import kotlinx.coroutines.withContext

suspend fun MainActivity.handleLoginSuccessSignUp(credentials: Credentials?) {
    // The tokens are saved before this returns, so the profile requests that follow carry them.
    withContext(ioDispatcher) {
        credentials?.apply {
            AuthPreferenceUtils.saveAuthTokens(
                accessToken,
                idToken,
                refreshToken,
            )
        }
        // This runs after the save and also runs when credentials is null.
        authenticationViewModel.updateAuthTokenFromAuth0Response()
    }
}
