/*
 * Applies results of the phone-number update, split by whether the change came from contact info.
 * That path sends an order-contact analytics event and reports success on
 * updatePhoneNumberStateFlow. The other path updates the analytics identity with the country-coded
 * number and merges the returned contact details into the profile. Errors on either path set an
 * error on updatePhoneNumberStateFlow, and Loading is ignored.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mparticle.MParticle
import com.mellatra.android.data.analytic.AccountSupport
import com.mellatra.android.data.analytic.model.UpdateContactOrderInformationEvent
import com.mellatra.android.data.authentication.model.OloUserContactDetailsResponse
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import kotlinx.coroutines.flow.FlowCollector

internal class UpdateUserPhoneNumberCollector(
    private val isFromContactInfo: Boolean,
    private val viewModel: AccountOverviewViewModel,
    private val rawPhoneNumber: String
) :
    FlowCollector<Result<OloUserContactDetailsResponse>> {
    override suspend fun emit(value: Result<OloUserContactDetailsResponse>) {
        when (value) {
            is Result.Success<OloUserContactDetailsResponse> -> {
                if(isFromContactInfo) {
                    // The event is sent with a null userId.
                    viewModel.analytics.updateContactOrderInformationEvent(
                        UpdateContactOrderInformationEvent(
                            userId = null
                        )
                    )
                } else {
                    // rawPhoneNumber goes through AccountSupport.appendCountryCode before it is
                    // set as an Other identity.
                    viewModel.analytics.modifyIdentity(
                        MParticle.IdentityType.Other,
                        AccountSupport.appendCountryCode(
                            rawPhoneNumber
                        )
                    )
                }

                // On this path updatePhoneNumberStateFlow never receives a Success value. The
                // profile is stored before it is read back for tracking, and tracking is skipped
                // if the profile is null.
                if (!isFromContactInfo) {
                    viewModel._userProfile.value = viewModel.updateWithOloContactDetails(
                        userProfile = viewModel.userProfile.value,
                        profileData = value.data
                    )
                    val profileToUpdate = viewModel.userProfile.value
                    profileToUpdate?.let { AccountSupport.trackUserProfileUpdate(it) }
                } else {
                    viewModel.updatePhoneNumberStateFlow.value = UIResult.Success(true)
                }
            }

            is Result.Error -> viewModel.updatePhoneNumberStateFlow.value =
                UIResult.Error(("Error updating phone number: ${value.exception}"))

            else -> {
                //Loading...
            }
        }
    }
}
