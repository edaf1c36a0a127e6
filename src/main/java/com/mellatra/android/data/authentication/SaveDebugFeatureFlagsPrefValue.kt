/*
 * Stores the debug feature-flags string under its preference key, replacing any earlier value.
 */
package com.mellatra.android.data.authentication

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveDebugFeatureFlagsPrefValue(prefValue: String) {
    this[AccountPreferencesRepository.KEY_DEBUG_FEATURE_FLAGS_PREF_VALUE] = prefValue
}
