/*
 * Fetches Auth0 user auth data for an authentication handler by delegating to its authentication
 * repository.
 */
package com.mellatra.android.data.profile

import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.model.UserAuthData

internal suspend fun AuthenticationHandler.auth0UserDataResponse(jalvafenSessionId: String?, auth0ClientId: String, reqestType: String):
        UserAuthData? {
    // All three arguments, including a null session id, pass through unchanged, and the
    // repository's result, null included, is returned as is.
    return authenticationRepository.authenticateUser(jalvafenSessionId, auth0ClientId, reqestType)
}
