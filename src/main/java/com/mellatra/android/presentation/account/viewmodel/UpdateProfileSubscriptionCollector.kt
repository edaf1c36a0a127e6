/*
 * Applies results of the subscription update. On success it merges the returned data into the view
 * model's profile, tracks the updated profile, sends the email opt-in event and then marks
 * success. Errors go to the same state flow, and Loading is ignored.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.analytic.AccountSupport
import com.mellatra.android.data.analytic.model.OptinEmailEvent
import com.mellatra.android.data.profile.ProfileSubscriptionResult
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import kotlinx.coroutines.flow.FlowCollector

internal class UpdateProfileSubscriptionCollector(
    private val viewModel: AccountOverviewViewModel,
    private val emailSubscribe: Boolean?
) : FlowCollector<Result<ProfileSubscriptionResult>> {
    override suspend fun emit(value: Result<ProfileSubscriptionResult>) {
        when (value) {
            is Result.Success<ProfileSubscriptionResult> -> {
                // The merged profile must be stored before it is read back below, so tracking sees
                // the new subscription data.
                viewModel._userProfile.value = viewModel.updateWithProfileSubscriptionData(
                    userProfile = viewModel.userProfile.value,
                    profileData = value.data
                )
                val profileToUpdate = viewModel.userProfile.value
                // Tracking is skipped when no profile is loaded.
                profileToUpdate?.let { AccountSupport.trackUserProfileUpdate(it) }
                // The opt-in event carries the emailSubscribe value that was requested, which may
                // be null, not a value taken from the response.
                viewModel.analytics.optinEmail(
                    OptinEmailEvent(
                        emailOptinSelection = emailSubscribe
                    )
                )
                // Success is set last, after the profile and analytics updates are done.
                viewModel.updateProfileSubscriptionStateFlow.value = UIResult.Success(true)
            }

            is Result.Error -> viewModel.updateProfileSubscriptionStateFlow.value =
                UIResult.Error(("Error updating user data: ${value.exception}"))

            else -> {
                //Loading...
            }
        }
    }
}
