package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult

import kotlinx.coroutines.flow.FlowCollector

import retrofit2.Response

/**
 * This code is responsible for handling the result of the submitIssue API call
 *
 * Whenever a result gets emitted on to this flow, it is mapped onto the submit issue state.
 *
 * If the result is successful, so under `Result.Success`, the response is published as a success.
 *
 * If the result is loading, the loading flag is published.
 *
 * If the result is an error, a fixed error message is published.
 */
class SubmitIssueCollector<T>(
    private val viewModel: AccountOverviewViewModel
) : FlowCollector<Result<Response<Unit>>> {

    override suspend fun emit(value: Result<Response<Unit>>) {
        when (value) {
            is Result.Success -> {
                // The whole Retrofit response is published, status code included.
                viewModel._submitIssue.value = UIResult.Success(value.data)
            }

            is Result.Loading -> {
                // Loading carries the flag from the result, so it can also clear loading.
                viewModel._submitIssue.value = UIResult.Loading(value.loading)
            }

            is Result.Error -> {
                // The exception is dropped; every error shows the same refund message.
                viewModel._submitIssue.value = UIResult.Error(
                    "We were unable to process your refund. Please contact a customer service agent for further assistance."
                )
            }
        }

    }

}
