/*
 * Login-success listener that keeps the sign-up result captured at construction and passes it to
 * the activity's sign-up handler when fired.
 */
package com.mellatra.android.application

import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.authentication.model.UserAuthData

class LoginSuccessSignUpListener(
    private val activity: MainActivity,
    private val result: UserAuthData.UserAuthResult
) : Analytics.LoginSuccessListener {
    override fun onLoginSuccess() {
        activity.onLoginSuccessSignUp(result)
    }
}
