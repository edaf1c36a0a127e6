/*
 * Maps pickupPrepDurationSeconds to prepTime, in seconds, or null when absent.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class LocationDetails(
    @SerializedName("pickupPrepDurationSeconds")
    val prepTime: Int? = null
)
