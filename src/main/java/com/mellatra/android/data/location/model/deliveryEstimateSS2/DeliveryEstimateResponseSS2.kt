/*
 * Envelope for the delivery estimate response, with the same fields as the slots envelope but
 * every field nullable and the class Serializable; the payload is DeliveryQuotesData, and errors
 * use the shared LocationError type.
 */
package com.mellatra.android.data.location.model.deliveryEstimateSS2

import com.mellatra.android.data.location.model.locationSS2.LocationError
import com.mellatra.android.data.authentication.model.ss2.Metadata
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeliveryEstimateResponseSS2(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("metadata") val metadata: Metadata? = null,
    @SerializedName("data") val data: DeliveryQuotesData? = null,
    @SerializedName("error") val error: LocationError? = null
) : Serializable
