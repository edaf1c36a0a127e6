/*
 * Login-success listener that holds a sign-in result and hands it to the activity's sign-in
 * handler when fired.
 */
package com.mellatra.android.application

import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.authentication.model.UserAuthData

class LoginSuccessSignInListener(
    private val activity: MainActivity,
    private val result: UserAuthData.UserAuthResult
) : Analytics.LoginSuccessListener {
    override fun onLoginSuccess() {
        activity.onLoginSuccessSignIn(result)
    }
}
