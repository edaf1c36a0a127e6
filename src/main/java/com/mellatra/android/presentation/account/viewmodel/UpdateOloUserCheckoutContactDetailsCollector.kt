/*
 * Applies the result of the checkout contact-details update. On a contact-info success, the new
 * number is written into both the view model's profile and the authentication handler's cached
 * profile data before success is reported. An error is reported on the same name state flow, and
 * Loading is ignored.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.authentication.model.OloAuthenticationResponse
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import kotlinx.coroutines.flow.FlowCollector

internal class UpdateOloUserCheckoutContactDetailsCollector(
    private val isFromContactInfo: Boolean,
    private val viewModel: AccountOverviewViewModel
) : FlowCollector<Result<OloAuthenticationResponse>> {
    override suspend fun emit(value: Result<OloAuthenticationResponse>) {
        when (value) {
            is Result.Success -> {
                if (isFromContactInfo) {
                    val newPhoneNumber = value.data.contactNumber as String
                    // copy keeps every other field unchanged. If no profile is loaded yet, the
                    // result is null and the stored profile stays null.
                    val updatedUserDetails =
                        viewModel.userProfile.value?.copy(phoneNumber = newPhoneNumber)
                    viewModel._userProfile.value = updatedUserDetails
                    val profileResult = viewModel.authenticationHandler.profileData.value
                    // The cached data is patched only when it already holds a Success. Loading or
                    // Error states are left as they are, so no partial profile is built.
                    if (profileResult is UIResult.Success) {
                        viewModel.authenticationHandler.setProfileData(
                            UIResult.Success(
                                profileResult.data.copy(
                                    oloUserData = profileResult.data.oloUserData.copy(
                                        contactDetails = newPhoneNumber
                                    )
                                )
                            )
                        )
                    }
                    // Success is reported only on the contact-info path. On the other path a
                    // Success emission changes nothing.
                    viewModel.updateNameStateFlow.value = UIResult.Success(true)
                }
            }
            is Result.Loading -> {
                //Loading...
            }
            is Result.Error -> {
                // Errors are reported whichever path is taken, with the exception's string form in
                // the message.
                viewModel.updateNameStateFlow.value =
                    UIResult.Error(("Error updating user data: ${value.exception}"))
            }
        }
    }
}
