/*
 * Stores the last user location id as an integer preference, overwriting any earlier value under
 * that key.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateLastUserLocationIdAction(
    private val lastUserLocationId: Int,
) {
    operator fun invoke(preferences: MutablePreferences) {
        preferences[AccountPreferencesRepository.KEY_LAST_USER_LOCATION_ID] = lastUserLocationId
    }
}
