/*
 * Holds a delivery estimate deserialized by Gson, which maps snake_case JSON keys such as
 * estimated_at and estimate_id onto the Kotlin properties.
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class EstimateResults(
    @SerializedName("location") val location: DeliveryLocation,
    @SerializedName("estimated_at") val estimatedAt: Long,
    @SerializedName("expires_at") val expiresAt: Long,
    @SerializedName("pickup_at") val pickupAt: Long,
    @SerializedName("etd") val etd: Long,
    @SerializedName("estimate_id") val estimateId: String
)
