/*
 * Pairs a provider string with a DeliveryResult, whose ASAP and scheduled lists may be null.
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class DeliveryEstimateResponse(
    @SerializedName("delivery_provider")
    val deliveryProvider: String,
    @SerializedName("result")
    val deliveryResult: DeliveryResult,
)
