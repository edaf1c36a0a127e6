/*
 * Stores the guest user info string in the mutable preferences, overwriting any earlier value
 * under that key.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateGuestUserInfoAction(
    private val guestUserInfo: String,
) {
    operator fun invoke(preferences: MutablePreferences) {
        preferences[AccountPreferencesRepository.KEY_GUEST_INFO] = guestUserInfo
    }
}
