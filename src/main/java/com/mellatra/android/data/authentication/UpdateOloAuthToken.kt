/*
 * Stores the olo auth token under the repository's key during an edit.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.updateOloAuthToken(oloAuthToken: String) {
    this[AccountPreferencesRepository.KEY_OLO_AUTH_TOKEN] = oloAuthToken
}
