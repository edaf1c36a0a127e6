/*
 * Decodes the Auth0 ID token, copies its sign-up, email, verification and subject claims into the
 * activity and view model, picks the login analytics path from the sign-up flag and opt-in value,
 * then continues login on the main dispatcher. Any exception, such as malformed JSON, is printed
 * and swallowed, which skips the continuation.
 */
package com.mellatra.android.application

import com.auth0.android.result.Credentials
import com.mellatra.android.data.analytic.AccountSupport
import com.mellatra.android.data.network.SSMAAuthInterceptor
import com.mellatra.android.util.Utils
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun handleAuth0Credentials(activity: MainActivity, credentials: Credentials) {
    try {
        val agentResult = Utils.decodeJwtToken(credentials.idToken)
        // A null decode result skips every update and the login continuation.
        if (agentResult != null) {
            val jsonObject = JSONObject(agentResult.second)
            val isSignUp = jsonObject.optInt("isSignUp")
            val userEmail = jsonObject.optString("email")
            val emailVerifiedStatus = jsonObject.optBoolean("email_verified")
            val subResult = jsonObject.optString("sub") ?: ""
            activity.socialSignInType = subResult
            activity.viewModel.saveAuth0GrantType(activity.socialSignInType)
            activity.viewModel.auth0Email = userEmail
            SSMAAuthInterceptor.AUTH0_EMAIL = userEmail
            activity.viewModel.isAuth0SignUp = isSignUp
            activity.viewModel.isAuth0JalvafenSessionCalled = isSignUp
            activity.viewModel.updateEmailVerifiedStatus(emailVerifiedStatus)
            activity.viewModel.sub = subResult

            val ssUser = jsonObject.optJSONObject("ss_user")
            // Without ss_user, toString on null gives the text null, which is not empty, so a
            // sign-up takes the first branch with opt-in false.
            val optInEmail = ssUser?.optString("optin_email").toString()
            val emailVerifiedFlagStatus =
                ssUser != null && ssUser.has("email_verified_feature_flag") && ssUser.optBoolean("email_verified_feature_flag")
            activity.viewModel.updateEmailVerifiedFlagStatus(emailVerifiedFlagStatus)

            if (isSignUp == 1 && optInEmail.isNotEmpty()) {
                activity.viewModel.isAuth0OptInEmail = ssUser?.optBoolean("optin_email") ?: false
                activity.sendQmLoginSuccessEvent()
            } else if (isSignUp == 1 && optInEmail.isEmpty()) {
                activity.viewModel.isAuth0OptInEmail = true
                activity.isSocialSignIn = true
                activity.sendQmLoginSuccessEvent()
            } else {
                // Any sign-up value other than 1 only tracks a returning login.
                AccountSupport.trackLogin(true)
            }
            // Set, not toggled, so each handled credential leaves the flag on.
            activity.isAuth0SignUpActive = true
            // Suspends until the continuation finishes on the main dispatcher.
            withContext(activity.mainDispatcher) {
                activity.continueAuth0LoginSuccess()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
