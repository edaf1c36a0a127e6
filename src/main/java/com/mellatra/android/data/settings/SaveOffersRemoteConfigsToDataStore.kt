/*
 * Stores the offers flag and three raw string fields under GlobalSettingsDataStore keys,
 * overwriting them on each call.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.MutablePreferences
import org.json.JSONObject

internal fun saveOffersRemoteConfigsToDataStore(
    preferences: MutablePreferences,
    offersJsonObj: JSONObject,
) {
    val showNewOffers = offersJsonObj.optBoolean("show_new_offers")
    // optString yields an empty string when the key is missing, and the strings are saved as
    // given, without parsing.
    val lottieHostUrl = offersJsonObj.optString("lottie_host_url") ?: ""
    val lottieFiles = offersJsonObj.optString("lottie_files") ?: ""
    val icons = offersJsonObj.optString("icons") ?: ""
    preferences.set(GlobalSettingsDataStore.KEY_SHOW_NEW_OFFERS, showNewOffers)
    preferences.set(GlobalSettingsDataStore.KEY_LOTTIE_HOST_URL, lottieHostUrl)
    preferences.set(GlobalSettingsDataStore.KEY_LOTTIE_FILES_DATA, lottieFiles)
    preferences.set(GlobalSettingsDataStore.KEY_ICONS_DATA, icons)
}
