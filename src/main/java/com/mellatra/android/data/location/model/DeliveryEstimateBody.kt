/*
 * Gson maps these to the annotated keys; placeID alone lacks a default, the rest default to null
 * or false.
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class DeliveryEstimateBody(
    @SerializedName("place_id") val placeID: String?,
    @SerializedName("location_id") val locationId: String? = null,
    @SerializedName("includeprivate") val includePrivate: Boolean = false,
    @SerializedName("address")
    val address: String? = null,
)
