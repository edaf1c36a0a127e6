package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A pick-up time slot held at a location: its start (ISO date-time) and its julian time.
 */
data class TimeSlot(
    @SerializedName("locationId") val locationId: Int,
    @SerializedName("julianTime") val julianTime: Int,
    @SerializedName("startDate") val startDate: String,
) : Serializable
