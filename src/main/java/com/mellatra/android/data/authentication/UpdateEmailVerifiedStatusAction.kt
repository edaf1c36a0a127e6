/*
 * Stores the email-verified status boolean in the mutable preferences, replacing any value saved
 * earlier under that key.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateEmailVerifiedStatusAction(
    private val emailVerifiedStatus: Boolean,
) {
    operator fun invoke(preferences: MutablePreferences) {
        preferences[AccountPreferencesRepository.KEY_EMAIL_VERIFIED_STATUS] = emailVerifiedStatus
    }
}
