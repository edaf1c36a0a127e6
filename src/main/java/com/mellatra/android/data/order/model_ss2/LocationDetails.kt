package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Context information about the location where the order is picked up.
 * @property locationId The unique location identifier.
 * @property pickupPrepDurationSeconds The buffer time, in seconds, needed to prepare the order for pickup.
 */
data class LocationDetails(
    @SerializedName("locationId") val locationId: Int? = null,
    @SerializedName("pickupPrepDurationSeconds") val pickupPrepDurationSeconds: Int? = null,
): Serializable
