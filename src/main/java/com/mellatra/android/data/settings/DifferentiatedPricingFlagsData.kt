package com.mellatra.android.data.settings

import com.google.gson.annotations.SerializedName

/**
 * Fields bind by their SerializedName keys, not by property names.
 */
data class DifferentiatedPricingFlagsData(
    @SerializedName("is_differentiated_pricing_enabled")
    val isDifferentiatedPricingEnabled: Boolean,
    @SerializedName("dp_message1_line1")
    val dpMessage1Line1: String,
    @SerializedName("dp_message1_line2")
    val dpMessage1Line2: String,
)
