/*
 * Stores the given debug show-new-offers boolean under its key, replacing any earlier value.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveDebugShowNewOffersPrefValue(prefValue: Boolean) {
    this[AccountPreferencesRepository.KEY_DEBUG_SHOW_NEW_OFFERS_PREF_VALUE] = prefValue
}
