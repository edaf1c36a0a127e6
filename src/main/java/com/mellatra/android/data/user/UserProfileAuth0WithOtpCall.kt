/*
 * Requests a profile update that sends an OTP, choosing the SS2 or the older user-auth API by the
 * remote-config flag and returning SS1 user data either way. The flag check, the body mapping and
 * both calls all run inside safeApiCallWithCrashlyticsAndEndpointLogging.
 */
package com.mellatra.android.data.user

import com.mellatra.android.data.authentication.model.ProfileUpdateBodySendOtp
import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.authentication.model.mapToSS2ProfileUpdateBodySendOtp
import com.mellatra.android.data.authentication.model.ss2.mapToSS1UserAuthData
import com.mellatra.android.util.safeApiCallWithCrashlyticsAndEndpointLogging

// Define a UseCase class for retrieving UserAuthData
class UserProfileAuth0WithOtpCall(
    private val repository: UserRepository,
    private val updateUserRequestSendOtp: ProfileUpdateBodySendOtp
) {

    suspend operator fun invoke(): UserAuthData = safeApiCallWithCrashlyticsAndEndpointLogging {
        // The labelled return leaves only the lambda, handing the branch's value to the wrapper,
        // whose result invoke then returns.
        return@safeApiCallWithCrashlyticsAndEndpointLogging if (repository.globalSettingsRepository.isSS2CustomerRemoteConfigsEnable()) {
            val profileUpdateBodySendOtp =
                updateUserRequestSendOtp.mapToSS2ProfileUpdateBodySendOtp()
            repository.userAuthApiSS2.updateUserProfileSendOtp(
                body = profileUpdateBodySendOtp
            ).mapToSS1UserAuthData()
        } else {
            repository.userAuthApi.updateUserProfileSendOtp(updateUserRequestSendOtp)
        }
    }
}
