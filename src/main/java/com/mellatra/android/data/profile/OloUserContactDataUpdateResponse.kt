/*
 * Creates or updates a user's Olo contact details when a token exists and auth is enabled,
 * otherwise yielding null.
 */
package com.mellatra.android.data.profile

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.model.OloAuthenticationResponse
import com.mellatra.android.data.authentication.model.OloUserContactDetailsResponse
import com.mellatra.android.data.authentication.model.UserData

internal suspend fun AuthenticationHandler.oloUserContactDataUpdateResponse(oloToken: OloAuthenticationResponse?, isAuthEnabled: Boolean, ssmaUser: UserData?): OloUserContactDetailsResponse? {
    // Null is returned without any request when the token or its auth token is null, isAuthEnabled
    // is false, ssmaUser is null, or its gender string is null or empty.
    return oloToken?.authToken?.let { oloAuthToken ->
        if (isAuthEnabled) {
            ssmaUser?.let {
                // Contact details are only sent when a phone number is present
                if (!it.gender?.toString().isNullOrEmpty()) {
                    // Non-digit characters are stripped, so a gender string of +1 (555) 010-0000
                    // becomes 15550100000.
                    val phoneNumber = PhoneNumberUtil.normalizeDigitsOnly(
                        it.gender.toString()
                    )
                    // Missing names are sent as empty strings, the fifth argument is always null
                    // and the user's id goes last.
                    authenticationRepository.createOrUpdateOloContactDetails(
                        oloAuthToken,
                        it.user?.firstName ?: "",
                        it.user?.lastName ?: "",
                        phoneNumber,
                        null,
                        it.id
                    )
                } else null
            }
        } else null
    }
}
