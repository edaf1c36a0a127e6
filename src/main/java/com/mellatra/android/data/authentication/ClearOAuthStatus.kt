/*
 * Used inside a DataStore edit: first sets the allergens key to blank, then removes it and the
 * grant flow type.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.clearOAuthStatus() {
    this[AccountPreferencesRepository.KEY_USER_ALLERGENS] = ""

    remove(AccountPreferencesRepository.KEY_USER_ALLERGENS)
    remove(AccountPreferencesRepository.KEY_AUTH0_GRANT_FLOW_TYPE)
}
