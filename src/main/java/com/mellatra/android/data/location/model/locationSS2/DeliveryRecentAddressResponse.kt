/*
 * Top-level Gson envelope carrying status, message, metadata, error and a CustomerData payload
 * under "data", all defaulting to null; the mapping extension reads only the data branch.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DeliveryRecentAddressResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("metadata") val metadata: LocationMetadata? = null,
    @SerializedName("data") val data: CustomerData? = null,
    @SerializedName("error") val error: LocationError? = null,
): Serializable
