/*
 * Writes the given boolean to the debug SS2 key, which saveDebugSS2PrefValue also sets.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.clearPrefValue(prefValue: Boolean) {
    this[AccountPreferencesRepository.KEY_DEBUG_SS2_PREF_VALUE] = prefValue
}
