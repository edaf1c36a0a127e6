/*
 * Stores the given order arrival status string in the mutable preferences, overwriting any earlier
 * value under that key.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateArrivalStatusAction(
    private val arrivalStatus: String,
) {
    operator fun invoke(preferences: MutablePreferences) {
        preferences[AccountPreferencesRepository.KEY_ORDER_ARRIVAL_STATUS] = arrivalStatus
    }
}
