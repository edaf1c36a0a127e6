/*
 * Sends the password-change body given at construction through the repository's userAuthApi and
 * returns its reply. Each call of the same instance repeats the same request.
 */
package com.mellatra.android.data.user

import com.mellatra.android.data.authentication.model.Auth0ChangePasswordBody
import com.mellatra.android.data.authentication.model.Auth0ChangePasswordResponse

// Define a UseCase class for retrieving Auth0ChangePasswordResponse
class Auth0ChangePasswordCall(
    private val repository: UserRepository,
    private val changePasswordBody: Auth0ChangePasswordBody
) {

    suspend operator fun invoke(): Auth0ChangePasswordResponse {
        return repository.userAuthApi.changePassword(changePasswordBody)
    }
}
