/*
 * ASAP delivery quote for one location; the JSON keys quoteEstimatedAt and quoteId map to the
 * properties estimatedAt and estimateId, and times are held as Long.
 */
package com.mellatra.android.data.location.model.deliveryEstimateSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AsapQuoteResults(
    @SerializedName("location") val location: DeliveryLocation,
    @SerializedName("quoteEstimatedAt") val estimatedAt: Long,
    @SerializedName("expiresAt") val expiresAt: Long,
    @SerializedName("pickupAt") val pickupAt: Long,
    @SerializedName("etd") val etd: Long,
    @SerializedName("quoteId") val estimateId: String
) : Serializable
