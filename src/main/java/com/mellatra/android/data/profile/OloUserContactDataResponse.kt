/*
 * Loads Olo contact details for a token response, returning null when the response or its auth
 * token is null.
 */
package com.mellatra.android.data.profile

import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.model.OloAuthenticationResponse
import com.mellatra.android.data.authentication.model.OloUserContactDetailsResponse

internal suspend fun AuthenticationHandler.oloUserContactDataResponse(oloToken: OloAuthenticationResponse?): OloUserContactDetailsResponse? {
    // The token is stored on the handler before the contact-details request is made with it.
    return oloToken?.authToken?.let { oloAuthToken ->
        setOloAuthTokenFromResponse(oloAuthToken)
        userRepository.getOloUserContactDetails(oloAuthToken)
    }
}
