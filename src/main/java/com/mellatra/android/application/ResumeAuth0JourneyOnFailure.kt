/*
 * Flags a login error, then logs out and clears tokens and cookies only when the change-password
 * flag is exactly false.
 */
package com.mellatra.android.application

import com.mellatra.android.util.AuthPreferenceUtils

internal suspend fun MainActivity.resumeAuth0JourneyOnFailure() {
    viewModel.setLoginError()
    if (viewModel.getShowChangePassword() == false) {
        resumeAuth0Logout()
        AuthPreferenceUtils.clearAuthTokens()
        clearCookies()
    }
}
