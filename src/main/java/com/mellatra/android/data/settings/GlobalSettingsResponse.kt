/*
 * Holds app-wide settings parsed by Gson, with each snake_case JSON key mapped to a property
 * through @SerializedName. Only the gift-card limit is mutable, and only the differentiated
 * pricing data may be null.
 */
package com.mellatra.android.data.settings

import com.google.gson.annotations.SerializedName

/**
 * The prep-time change threshold is typed as a String, not a number, so any numeric comparison
 * needs conversion by the caller.
 */
data class GlobalSettingsResponse(
    @SerializedName("global_is_daas_available")
    val globalIsDaasAvailable: Boolean,
    @SerializedName("global_is_refund_available")
    val globalIsRefundAvailable: Boolean,
    @SerializedName("android_hero_url")
    val androidHeroUrl: String,
    @SerializedName("prep_time_change_threshold")
    val prepTimeChangeThreshold: String,
    @SerializedName("global_is_utensils_enabled")
    val globalIsUtensilsEnabled: Boolean,
    @SerializedName("global_max_number_of_gift_cards_redeemed")
    var globalMaxNumberOfGiftCardRedeemed: Int,
    @SerializedName("daas_delivery_region_availability")
    val daasDeliveryRegionAvailability: String,
    @SerializedName("daas_delivery_region_availability_line_2")
    val daasDeliveryRegionAvailabilityLine2: String,
    @SerializedName("differentiated_pricing_flags_data")
    val differentiatedPricingFlagsData: DifferentiatedPricingFlagsData?,
    @SerializedName("is_bff_ready")
    val isBffReady: Boolean = false,
    @SerializedName("user_can_select_utensils")
    val userCanSelectUtensils: Boolean = true
)
