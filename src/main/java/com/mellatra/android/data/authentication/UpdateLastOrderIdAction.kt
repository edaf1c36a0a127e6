/*
 * Stores the given last order id string in the mutable preferences, replacing any previously saved
 * id.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal class UpdateLastOrderIdAction(
    private val lastOrderId: String,
) {
    operator fun invoke(preferences: MutablePreferences) {
        preferences[AccountPreferencesRepository.KEY_LAST_ORDER_ID] = lastOrderId
    }
}
