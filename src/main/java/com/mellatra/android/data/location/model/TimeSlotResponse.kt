package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Answer of the time slot reserve and release calls: the slot now held.
 */
data class TimeSlotResponse(
    @SerializedName("timeSlot") val timeSlot: TimeSlot,
) : Serializable
