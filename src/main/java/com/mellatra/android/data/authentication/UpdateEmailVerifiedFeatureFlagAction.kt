/*
 * Stores the email-verified feature flag boolean in the mutable preferences, overwriting any
 * earlier value under that key.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateEmailVerifiedFeatureFlagAction(
    private val emailVerifiedFeatureFlag: Boolean,
) {
    operator fun invoke(preferences: MutablePreferences) {
        preferences[AccountPreferencesRepository.KEY_EMAIL_VERIFIED_FEATURE_FLAG] = emailVerifiedFeatureFlag
    }
}
