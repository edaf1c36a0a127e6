/*
 * Applies the outcome of an allergen update to the account view model. Errors publish a message on
 * updateNameStateFlow and loading emissions are ignored. On success the returned user data is
 * merged into the current profile, the allergen list is stored in the user handler, profile flow
 * and account preferences, and Success(true) is published last.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.pdp.SingleViewItem
import com.mellatra.android.data.repository.Result
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.data.user.UserProfile

import kotlinx.coroutines.flow.FlowCollector

class UpdateAllergensAuth0CallCollector<T>(
    private val viewModel: AccountOverviewViewModel,
    private val allergens: List<SingleViewItem>
) :
    FlowCollector<Result<UserData>> {
    override suspend fun emit(value: Result<UserData>) {
        when (value) {
            is Result.Error -> {
                viewModel.updateNameStateFlow.value =
                    UIResult.Error("Error updating allergen data: ${value.exception}")
            }

            is Result.Loading -> {}
            is Result.Success -> {
                // The unchecked cast throws if the current profile is null or not a UserProfile,
                // before any state changes.
                val updatedUser = viewModel.updateWithUserData(
                    viewModel.userProfile.value as UserProfile,
                    value.data
                )

                viewModel.userHandler.updateUserAllergens(allergens)
                viewModel._userProfile.value = updatedUser
                viewModel.accountPreferencesRepository.updateUserAllergens(allergens)
                // The account screens read the allergens from the signed-in user's data.
                (viewModel.authenticateUserProfileUpdate.value as? UIResult.Success)?.let {
                    viewModel.authenticationHandler.updateAuthenticateUser(it.data)
                }
                viewModel.updateNameStateFlow.value = UIResult.Success(true)
            }
        }
    }
}
