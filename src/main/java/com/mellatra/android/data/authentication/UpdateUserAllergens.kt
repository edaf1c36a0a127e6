/*
 * Serializes the allergen list to JSON with Gson and stores it under the allergens key, the same
 * format that updateUserAllergens writes.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

import com.google.gson.Gson
import com.mellatra.android.data.pdp.SingleViewItem

internal suspend fun MutablePreferences.updateUserAllergens(userAllergens: List<SingleViewItem>) {
    val jsonString: String = Gson().toJson(userAllergens)

    this[AccountPreferencesRepository.KEY_USER_ALLERGENS] = jsonString
}
