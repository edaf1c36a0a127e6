/*
 * Gson-mapped holder of one startTime string, the same shape as the ss2 Data payload.
 */
package com.mellatra.android.data.location.model.ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TimeSlotBody(
    @SerializedName("startTime") val startTime: String
) : Serializable
