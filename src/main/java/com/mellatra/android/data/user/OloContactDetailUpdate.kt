/*
 * Updates a user's contact details and publishes the result on the repository's contact-detail
 * flows. A remote-config flag on the settings repository picks the path. When it is on, the SS2
 * API gets the names, phone and basket, and its reply is mapped to the SS1 response that feeds
 * both the checkout and the contact-detail flows. When it is off, the older API gets only the
 * phone number with the auth token, and only the contact-detail flow is set.
 */
package com.mellatra.android.data.user

import com.mellatra.android.data.authentication.model.OloUserContactDetailsResponse
import com.mellatra.android.data.authentication.model.UpdateOloContactDetailsRequest
import com.mellatra.android.data.authentication.model.ss2.OloAuthenticationContactInfoRequest
import com.mellatra.android.data.authentication.model.ss2.mapToOloAuthenticationResponse
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult

// Define a UseCase class for retrieving OloUserContactDetailsResponse
class OloContactDetailUpdate(
    private val repository: UserRepository,
    private val id: String,
    private val firstName: String,
    private val lastName: String,
    private val phoneNumber: String,
    private val basketId: String?,
    private val oloAuthToken: String
) {

    suspend operator fun invoke(): Result.Success<OloUserContactDetailsResponse> {
        return if (repository.globalSettingsRepository.isSS2CustomerRemoteConfigsEnable()) {
            // Only this branch raises the checkout loading flag, and it is lowered below once the
            // reply is mapped.
            repository._oloCheckoutContactDetails.value = UIResult.Loading(true)
            val oloAuthenticationResponse =
                repository.oloUserAccountApiSS2.updateOloCheckoutContactDetails(
                    OloAuthenticationContactInfoRequest(
                        id = id, firstName = firstName, lastName = lastName,
                        phoneNumber = phoneNumber, basketId = basketId
                    )
                ).mapToOloAuthenticationResponse()

            repository._oloCheckoutContactDetails.value = UIResult.Loading(false)
            repository._oloCheckoutContactDetails.value =
                UIResult.Success(oloAuthenticationResponse)

            // The caller gets only the contact number, taken from the mapped checkout reply.
            val oloContactDetail = OloUserContactDetailsResponse(
                oloAuthenticationResponse.contactNumber as String,
            )
            repository._oloContactDetails.value = UIResult.Loading(false)
            repository._oloContactDetails.value = UIResult.Success(oloContactDetail)
            Result.Success(oloContactDetail)
        } else {
            // id, names and basketId are not sent here, and oloAuthToken is used only on this
            // path.
            val apiResponse = repository.oloUserAccountApi.updateOloContactDetails(
                oloAuthToken, UpdateOloContactDetailsRequest(
                    contactDetails = phoneNumber
                )
            )
            repository._oloContactDetails.value = UIResult.Loading(false)
            repository._oloContactDetails.value = UIResult.Success(apiResponse)
            Result.Success(apiResponse)
        }
    }
}
