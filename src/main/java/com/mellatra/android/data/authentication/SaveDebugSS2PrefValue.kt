/*
 * Stores the given debug SS2 boolean; clearPrefValue also writes to this same key.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveDebugSS2PrefValue(prefValue: Boolean) {
    this[AccountPreferencesRepository.KEY_DEBUG_SS2_PREF_VALUE] = prefValue
}
