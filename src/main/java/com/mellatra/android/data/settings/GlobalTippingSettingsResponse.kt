/*
 * Holds tipping configuration parsed by Gson, with a fallback value for every field.
 */
package com.mellatra.android.data.settings

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin emits a no-arg constructor, and Gson keeps these
 * defaults for any absent keys.
 */
data class GlobalTippingSettingsResponse(

    @SerializedName("mode") val mode: String = "PERCENT",
    @SerializedName("amounts") val amounts: List<TippingSettingsAmount> = listOf(TippingSettingsAmount(0.10, true), TippingSettingsAmount(0.15, false)),
    @SerializedName("threshold") val threshold: Double = 0.35
)
