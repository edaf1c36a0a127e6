package com.mellatra.android.data.user

import com.mellatra.android.data.authentication.model.OloAuthenticationContactInfoRequest
import com.mellatra.android.data.authentication.model.OloAuthenticationResponse
import com.mellatra.android.data.authentication.model.OloUserContactDetailsResponse
import com.mellatra.android.data.authentication.model.ss2.mapToOloAuthenticationResponse
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult

// Define a UseCase class for retrieving OloAuthenticationResponse
class OloCheckoutContactDetailsUpdate(
    private val repository: UserRepository,
    private val oloAuthenticationRequest: OloAuthenticationContactInfoRequest,
    private val id: String
) {

    suspend operator fun invoke(): Result.Success<OloAuthenticationResponse> {
        // The SS2 branch rebuilds the request in the SS2 model, passing id as its id. It then
        // maps the reply back to the SS1 response so both branches return one type.
        return if (repository.globalSettingsRepository.isSS2CustomerRemoteConfigsEnable()) {
            // The loading flag is raised on the contact-details flow, not the checkout flow, and
            // only in this branch, which lowers it.
            repository._oloContactDetails.value = UIResult.Loading(true)
            val oloAuthenticationResponse = repository.oloUserAccountApiSS2.updateOloCheckoutContactDetails(
                com.mellatra.android.data.authentication.model.ss2.OloAuthenticationContactInfoRequest(
                    id = id,
                    firstName = oloAuthenticationRequest.firstname,
                    lastName = oloAuthenticationRequest.lastname,
                    phoneNumber = oloAuthenticationRequest.contactnumber,
                    basketId = oloAuthenticationRequest.basketId
                )
            ).mapToOloAuthenticationResponse()

            // Loading(false) is emitted before Success so collectors watching the loading state
            // see it end first.
            repository._oloContactDetails.value = UIResult.Loading(false)
            // The cast throws if the SS2 response carries no contact number.
            repository._oloContactDetails.value = UIResult.Success(OloUserContactDetailsResponse(
                oloAuthenticationResponse.contactNumber as String,
            ))
            repository._oloCheckoutContactDetails.value = UIResult.Loading(false)
            repository._oloCheckoutContactDetails.value = UIResult.Success(oloAuthenticationResponse)
            // Only Success is returned; API exceptions are not caught here and leave invoke.
            Result.Success(oloAuthenticationResponse)
        } else {
            // The legacy branch sends the original request unchanged and updates only the checkout
            // flow.
            val oloAuthenticationResponse =
                repository.oloUserAccountApi.updateOloCheckoutContactDetails(
                    oloAuthenticationRequest
                )
            repository._oloCheckoutContactDetails.value = UIResult.Loading(false)
            repository._oloCheckoutContactDetails.value = UIResult.Success(oloAuthenticationResponse)
            Result.Success(oloAuthenticationResponse)
        }
    }
}
