/*
 * Stores the olo provider token under the repository's key during an edit.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.updateOloProviderToken(oloProviderToken: String) {
    this[AccountPreferencesRepository.KEY_OLO_PROVIDER_TOKEN] = oloProviderToken
}
