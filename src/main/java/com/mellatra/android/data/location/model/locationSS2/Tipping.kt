/*
 * Holds a location's tipping settings mapped from JSON by Gson; every field is nullable, so
 * callers must treat null as a setting the payload left out.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Tipping(
    @SerializedName("globalThresholdPercentage") val globalThresholdPercentage: Double?,
    @SerializedName("isDefaultTippingEnabled") val isDefaultTippingEnabled: Boolean?,
    @SerializedName("message") val message: String?,
    @SerializedName("tippingMode") val tippingMode: String?,
    @SerializedName("isAndroidEnabled") val isAndroidEnabled: Boolean?
)  : Serializable
