/*
 * Stores the user's allergens in account preferences when the user data carries them; otherwise
 * nothing changes.
 */
package com.mellatra.android.presentation.account.viewmodel

import com.mellatra.android.data.authentication.model.UserData

suspend fun parseSSMAUserData(userDataResponse: UserData, model: AccountOverviewViewModel) {
    userDataResponse.userprofileAllergens?.let {
        model.accountPreferencesRepository.updateUserAllergens(model.toAllergensList(it))
    }
}
