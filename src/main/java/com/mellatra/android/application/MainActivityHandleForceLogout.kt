/*
 * Returns navigation to the home screen, then, if a token refresh was called, resumes Auth0 logout
 * and updates TokenRefresher's logout observation.
 */
package com.mellatra.android.application

import com.mellatra.android.R
import com.mellatra.android.data.network.TokenRefresher

internal suspend fun MainActivity.handleForceLogout() {
    mainNavController.popBackStack(
        R.id.home_fragment,
        false
    )
    if (isTokenRefreshedCalled) {
        resumeAuth0Logout(false, MainActivity.isUserForceLoggedOut)
        TokenRefresher.updateObserveLogout()
    }
}
