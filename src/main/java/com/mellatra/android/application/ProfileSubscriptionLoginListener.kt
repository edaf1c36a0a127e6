/*
 * When login succeeds, asks the authentication view model to load profile subscription data.
 */
package com.mellatra.android.application

import com.mellatra.android.data.analytic.Analytics

class ProfileSubscriptionLoginListener(private val mainActivity: MainActivity) : Analytics.LoginSuccessListener {
    override fun onLoginSuccess() {
        mainActivity.authenticationViewModel.getProfileSubscriptionData()
    }
}
