package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Body of the time slot reserve and release calls: the location and the slot (julian time and
 * start date-time).
 */
data class TimeSlotBody(
    @SerializedName("locationId") val locationId: Int,
    @SerializedName("julianTime") val julianTime: Int,
    @SerializedName("startDate") val startDate: String,
) : Serializable
