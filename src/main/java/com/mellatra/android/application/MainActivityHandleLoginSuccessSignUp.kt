package com.mellatra.android.application

import androidx.lifecycle.lifecycleScope
import com.auth0.android.result.Credentials
import com.mellatra.android.util.AuthPreferenceUtils
import kotlinx.coroutines.launch

suspend fun MainActivity.handleLoginSuccessSignUp(credentials: Credentials?) {
    // This is launched without waiting, so the function returns before the tokens are saved.
    lifecycleScope.launch(ioDispatcher) {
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
