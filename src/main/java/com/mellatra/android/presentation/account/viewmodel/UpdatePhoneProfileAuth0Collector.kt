/*
 * Passes every emission of the Auth0 phone update flow, Loading and Error included, unchanged to
 * the view model's handleUpdatePhoneProfileAuth0.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.repository.Result
import kotlinx.coroutines.flow.FlowCollector

internal class UpdatePhoneProfileAuth0Collector(
    private val viewModel: AccountOverviewViewModel
) : FlowCollector<Result<UserData>> {
    override suspend fun emit(value: Result<UserData>) {
        viewModel.handleUpdatePhoneProfileAuth0(value)
    }
}
