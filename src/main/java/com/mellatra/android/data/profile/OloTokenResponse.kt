/*
 * Requests an Olo token for a signed-in user, building the authentication request from the user's
 * data and the current tray id.
 */
package com.mellatra.android.data.profile

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.mellatra.android.data.authentication.AuthenticationHandler
import com.mellatra.android.data.authentication.model.OloAuthenticationRequest
import com.mellatra.android.data.authentication.model.OloAuthenticationResponse
import com.mellatra.android.data.authentication.model.UserData

/**
 * Returns null without any repository call when userData, its oloProviderToken or the user's email
 * is null; otherwise returns whatever getOloToken yields.
 */
internal suspend fun AuthenticationHandler.oloTokenResponse(userData: UserData?): OloAuthenticationResponse? {
    val userInfo = userData?.user
    return if (userData?.oloProviderToken != null && userInfo?.email != null) {
        // An empty tray id is sent as a null basket id rather than an empty string.
        val orderId = orderRepository.tray.value.id
        // Missing first or last names become empty strings, the phone number field takes only the
        // digits of gender's string form (empty when that string is null or empty), and the last
        // argument is always null.
        authenticationRepository.getOloToken(
            id = userData.id,
            oloAuthenticationRequest = OloAuthenticationRequest(
                provider = "fuzz-sm",
                providerToken = userData.oloProviderToken,
                providerUserId = userInfo.email,
                basketId = orderId.takeIf { it.isNotEmpty() }
            ),
            firstName = userInfo.firstName ?: "",
            lastName = userInfo.lastName ?: "",
            phoneNumber = if (!userData.gender?.toString().isNullOrEmpty()) PhoneNumberUtil.normalizeDigitsOnly(userData.gender.toString()) else "",
            null
        )
    } else null
}
