/*
 * Saves the remote config enabled flag as KEY_OPTIMIZELY, and a missing or non-boolean value
 * stores false.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.MutablePreferences
import org.json.JSONObject

internal fun saveOptimizelyRemoteConfigsToDataStore(
    preferences: MutablePreferences,
    offersJsonObj: JSONObject,
) {
    val enabled = offersJsonObj.optBoolean("enabled")
    preferences.set(GlobalSettingsDataStore.KEY_OPTIMIZELY, enabled)
}
