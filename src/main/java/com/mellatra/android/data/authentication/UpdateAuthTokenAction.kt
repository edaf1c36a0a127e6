/*
 * Stores the given auth token string in the mutable preferences, replacing whatever token was
 * saved before.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateAuthTokenAction(
    private val authToken: String,
) {
    operator fun invoke(preferences: MutablePreferences) {
        preferences[AccountPreferencesRepository.KEY_AUTH_TOKEN] = authToken
    }
}
