/*
 * Sends a profile-update OTP verification to one of two user-auth backends, chosen on every call
 * by a remote-config flag, and returns UserAuthData from either branch, so callers never see which
 * backend answered.
 */
package com.mellatra.android.data.user

import com.mellatra.android.data.authentication.model.ProfileUpdateBodyVerifyOtp
import com.mellatra.android.data.authentication.model.mapToSS2ProfileUpdateBodyVerifyOtp
import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.authentication.model.ss2.mapToSS1UserAuthData

internal suspend fun UserRepository.updateUserProfileVerifyOtpResponse(updateUserRequestVerifyOtp: ProfileUpdateBodyVerifyOtp): UserAuthData {

    if (globalSettingsRepository.isSS2CustomerRemoteConfigsEnable()) {

        // The newer backend takes and returns its own shapes, so the body is converted before the
        // call and the response converted back afterwards.
        return userAuthApiSS2
            .updateUserProfileVerifyOtp(
                body = updateUserRequestVerifyOtp
                    .mapToSS2ProfileUpdateBodyVerifyOtp()
            ).mapToSS1UserAuthData()
    } else {
        return userAuthApi.updateUserProfileVerifyOtp(
            updateUserRequestVerifyOtp
        )
    }
}
