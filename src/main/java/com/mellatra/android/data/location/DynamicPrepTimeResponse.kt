package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

/**
 * The time (seconds) a location currently needs to prepare a pick-up order.
 */
data class DynamicPrepTimeResponse(
    @SerializedName("dynamicPrepTime") val dynamicPrepTime: DynamicPrepTime,
) {
    data class DynamicPrepTime(
        @SerializedName("locationId") val locationId: String? = null,
        @SerializedName("pickupPrepDurationSeconds") val pickupPrepDurationSeconds: Int = 0,
    )
}
