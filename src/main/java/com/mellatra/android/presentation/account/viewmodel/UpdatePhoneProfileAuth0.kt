/*
 * Picks either the verify-OTP or the send-OTP form of the Auth0 phone update. Every result of the
 * chosen flow is fed to the view model through UpdatePhoneProfileAuth0Collector.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.authentication.model.ProfileUpdateBodySendOtp
import com.mellatra.android.data.authentication.model.ProfileUpdateBodyVerifyOtp
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.repository.Result
import com.mellatra.android.util.Constants
import kotlinx.coroutines.flow.Flow

suspend fun AccountOverviewViewModel.updatePhoneProfileAuth0(
    opFlow: String?,
    profileUpdateWithVerifyOtp: ProfileUpdateBodyVerifyOtp?,
    profileUpdateWithSendOtp: ProfileUpdateBodySendOtp?
) {

    var flow: Flow<Result<UserData>>

    // Verify is used only when opFlow equals VALIDATE_PHONE, ignoring case, and a verify body is
    // present. Any other case, including a null opFlow or a missing verify body, falls back to
    // SEND_OTP with the send body, which may itself be null.
    if (opFlow != null && opFlow.equals(Constants.VALIDATE_PHONE, ignoreCase = true) && profileUpdateWithVerifyOtp != null) {
        flow = userRepository.updateUserProfileAuth0WithOtp(opFlow, updateUserRequestVerifyOtp = profileUpdateWithVerifyOtp)
    } else {
        flow = userRepository.updateUserProfileAuth0WithOtp(Constants.SEND_OTP, profileUpdateWithSendOtp)
        }
    flow.collect(UpdatePhoneProfileAuth0Collector(this))
}
