/*
 * Gson fills one ASAP delivery estimate: the serving location, an estimate id and four Long times
 * (estimated, expiry, pickup, etd).
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class AsapEstimateResults(
    @SerializedName("location")
    val location: DeliveryLocation,
    @SerializedName("estimated_at")
    val estimatedAt: Long,
    @SerializedName("expires_at")
    val expiresAt: Long,
    @SerializedName("pickup_at") val pickupAt: Long,
    @SerializedName("etd") val etd: Long,
    @SerializedName("estimate_id") val estimateId: String,
)
