/*
 * Writes fields of a parsed GlobalSettingsResponse into preferences, clamping the gift card limit
 * and storing the differentiated pricing data as a JSON string.
 */
package com.mellatra.android.data.settings

import androidx.datastore.preferences.core.MutablePreferences
import com.google.gson.Gson

internal fun saveSettingsToDataStore(
    preferences: MutablePreferences,
    response: GlobalSettingsResponse,
) {
    preferences[GlobalSettingsDataStore.KEY_GLOBAL_IS_DAAS_AVAILABLE] =
        response.globalIsDaasAvailable
    preferences[GlobalSettingsDataStore.KEY_GLOBAL_IS_REFUND_AVAILABLE] =
        response.globalIsRefundAvailable
    preferences[GlobalSettingsDataStore.KEY_ANDROID_HERO_URL] = response.androidHeroUrl
    preferences[GlobalSettingsDataStore.PREP_TIME_CHANGE_THRESHOLD] =
        response.prepTimeChangeThreshold
    preferences[GlobalSettingsDataStore.GLOBAL_IS_UTENSILS_ENABLED] =
        response.globalIsUtensilsEnabled
    // The stored limit is at least 1: a response value of 3 is kept, while 0 or -2 is stored as 1.
    preferences[GlobalSettingsDataStore.KEY_GLOBAL_MAX_GC_NUMBER] =
        if (response.globalMaxNumberOfGiftCardRedeemed >= 1) {
            response.globalMaxNumberOfGiftCardRedeemed
        } else {
            1
        }
    preferences[GlobalSettingsDataStore.KEY_DAAS_DELIVERY_REGION_AVAILABILITY] =
        response.daasDeliveryRegionAvailability
    preferences[GlobalSettingsDataStore.KEY_DAAS_DELIVERY_REGION_AVAILABILITY_LINE_2] =
        response.daasDeliveryRegionAvailabilityLine2
    // If Gson serialization throws, the stack trace is printed and the pricing key is left as it
    // was, while the assignments already made stay in preferences.
    try {
        val differentiatedPricingFlagsData =
            Gson().toJson(response.differentiatedPricingFlagsData)
        preferences[GlobalSettingsDataStore.KEY_DIFFERENTIATED_PRICING_FLAGS_DATA] =
            differentiatedPricingFlagsData
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
