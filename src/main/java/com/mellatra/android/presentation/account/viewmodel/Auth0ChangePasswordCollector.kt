package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.authentication.model.Auth0ChangePasswordResponse
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * This code is responsible for handling the result of the changePassword API call
 *
 * Whenever a result gets emitted on to this flow, it is mapped onto the change password state.
 *
 * If the result is successful, so under `Result.Success`, the response is published as a success and loading is cleared.
 *
 * If the result is loading, nothing is published.
 *
 * If the result is an error, an error message with the exception is published and loading is cleared.
 */
class Auth0ChangePasswordCollector<T>(
    private val viewModel: AccountOverviewViewModel,

) : FlowCollector<Result<Auth0ChangePasswordResponse>> {

    override suspend fun emit(value: Result<Auth0ChangePasswordResponse>) {
        when (value) {
            is Result.Error -> {
                // The exception text is placed into the error message.
                viewModel._auth0ChangePasswordResult.value =
                    UIResult.Error("Error updating user data: ${value.exception}")
                // Every outcome is followed by Loading(false), so this state always ends as not
                // loading after an error or success.
                viewModel._auth0ChangePasswordResult.value = UIResult.Loading(false)
            }

            is Result.Loading -> {}
            is Result.Success<Auth0ChangePasswordResponse> -> {
                viewModel._auth0ChangePasswordResult.value = UIResult.Success(value.data)
                viewModel._auth0ChangePasswordResult.value = UIResult.Loading(false)
            }
        }
    }
}
