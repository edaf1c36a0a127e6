/*
 * Gson-mapped payload holding a wanted time as separate year, month, day, hour and minute
 * integers, with a manual-fire flag under ismanualfire.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class TrayTimeWantedBody(
    @SerializedName("ismanualfire")
    val isManualFire: Boolean,
    @SerializedName("year")
    val year: Int,
    @SerializedName("month")
    val month: Int,
    @SerializedName("day")
    val day: Int,
    @SerializedName("hour")
    val hour: Int,
    @SerializedName("minute")
    val minute: Int
)
