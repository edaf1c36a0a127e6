/*
 * Stores the refresh token under the repository's key during an edit.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.updateRefreshToken(refreshToken: String) {
    this[AccountPreferencesRepository.KEY_REFRESH_TOKEN] = refreshToken
}
