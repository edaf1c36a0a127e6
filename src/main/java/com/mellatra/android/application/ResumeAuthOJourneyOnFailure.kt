package com.mellatra.android.application

import com.mellatra.android.util.AuthPreferenceUtils

/**
 * Cleanup happens only when showChangePassword is exactly false; the login error is always set
 * first.
 */
internal suspend fun MainActivity.resumeAuthOJourneyOnFailure() {
    viewModel.setLoginError()
    if (viewModel.getShowChangePassword() == false) {
        resumeAuthOLogout()
        AuthPreferenceUtils.clearAuthTokens()
        clearCookies()
    }
}
