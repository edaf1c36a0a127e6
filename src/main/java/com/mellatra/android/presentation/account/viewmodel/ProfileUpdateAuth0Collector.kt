/*
 * Collects each result of the Auth0 profile update and passes it to the view model's handler. On
 * the contact-info path it also starts the phone-number update, but only after a successful
 * result.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.authentication.model.ProfileUpdateBody
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.repository.Result
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileUpdateAuth0Collector(
    private val viewModel: AccountOverviewViewModel,
    private val isFromContactInfo: Boolean,
    private val phoneNumber: String,
    private val profileUpdate: ProfileUpdateBody,
    private val basketId: String
) : FlowCollector<Result<UserData>> {
    /**
     * Phone update runs once the profile update has succeeded, after its result is handled. Null
     * names are sent as empty strings.
     */
    override suspend fun emit(value: Result<UserData>) {
        // Every emission is handled first, including Loading and Error, so the view model holds
        // the result before any phone request begins.
        viewModel.handleUpdateProfileAuth0(value, isFromContactInfo)

        // Outside the contact-info path no phone call is made here, because updateProfileAuth0
        // already sent it before the profile request.
        if(isFromContactInfo && value is Result.Success) {
            viewModel.updateUserPhoneNumber(
                phoneNumber,
                profileUpdate.firstName ?: "",
                profileUpdate.lastName ?: "",
                basketId,
                isFromContactInfo
            )
        }
    }
}
