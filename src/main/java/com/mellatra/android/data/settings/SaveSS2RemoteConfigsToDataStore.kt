/*
 * Copies seven boolean flags (global, location, menu, order, payment, customer, loyalty) from the
 * JSON object into matching GlobalSettingsDataStore keys.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.MutablePreferences
import org.json.JSONObject

internal fun saveSS2RemoteConfigsToDataStore(
    preferences: MutablePreferences,
    offersJsonObj: JSONObject,
) {
    // Each flag defaults to false when its key is absent or not a boolean, and all seven are
    // written on every call, so an absent flag clears a previously true one.
    val global = offersJsonObj.optBoolean("global")
    val location = offersJsonObj.optBoolean("location")
    val menu = offersJsonObj.optBoolean("menu")
    val order = offersJsonObj.optBoolean("order")
    val payment = offersJsonObj.optBoolean("payment")
    val customer = offersJsonObj.optBoolean("customer")
    val loyalty = offersJsonObj.optBoolean("loyalty")
    preferences.set(GlobalSettingsDataStore.KEY_GLOBAL, global)
    preferences.set(GlobalSettingsDataStore.KEY_LOCATION, location)
    preferences.set(GlobalSettingsDataStore.KEY_MENU, menu)
    preferences.set(GlobalSettingsDataStore.KEY_ORDER, order)
    preferences.set(GlobalSettingsDataStore.KEY_PAYMENT, payment)
    preferences.set(GlobalSettingsDataStore.KEY_CUSTOMER, customer)
    preferences.set(GlobalSettingsDataStore.KEY_LOYALTY, loyalty)
}
