/*
 * Sets both GlobalSettingsDataStore flags, customer profile and auth zero, to the same value
 * inside an edit.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

import com.mellatra.android.data.settings.GlobalSettingsDataStore

internal suspend fun MutablePreferences.setOAuthStatus(updatedValue: Boolean) {
    this[GlobalSettingsDataStore.KEY_AWS_CUSTOMER_PROFILE_ENABLED] = updatedValue
    this[GlobalSettingsDataStore.KEY_AUTH_ZERO_ENABLED] = updatedValue
}
