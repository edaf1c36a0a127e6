/*
 * Sends a profile update and returns user data in the SS1 shape, whichever backend the
 * remote-config flag selects. On SS2 the body is converted to the SS2 model, with the allergen
 * form chosen by isAllergenUpdate, and the reply is mapped back. Otherwise the body goes unchanged
 * to the older API.
 */
package com.mellatra.android.data.user

import com.mellatra.android.data.authentication.model.ProfileUpdateBody
import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.authentication.model.mapToSS2ProfileUpdateBody
import com.mellatra.android.data.authentication.model.ss2.mapToSS1UserAuthData

// Define a UseCase class for retrieving UserAuthData
class UserProfileAuth0Update(
    private val repository: UserRepository,
    private val isAllergenUpdate: Boolean,
    private val updateUserRequest: ProfileUpdateBody
) {

    suspend operator fun invoke(): UserAuthData {
        return if (repository.globalSettingsRepository.isSS2CustomerRemoteConfigsEnable()) {
            val profileUpdateBody = if (isAllergenUpdate) {
                updateUserRequest.mapToSS2ProfileUpdateBody(isAllergenUpdate = true)
            } else {
                updateUserRequest.mapToSS2ProfileUpdateBody()
            }
            repository.userAuthApiSS2.updateUserProfile(
                profileUpdateBody
            ).mapToSS1UserAuthData()
        } else {
            repository.userAuthApi.updateUserProfile(updateUserRequest)
        }

    }
}
