/*
 * On login success, asks the authentication view model to fetch the profile subscription data.
 */
package com.mellatra.android.application

import com.mellatra.android.data.analytic.Analytics

class LoginSuccessProfileListener(
    private val activity: MainActivity,
) : Analytics.LoginSuccessListener {
    override fun onLoginSuccess() {
        activity.authenticationViewModel.getProfileSubscriptionData()
    }
}
