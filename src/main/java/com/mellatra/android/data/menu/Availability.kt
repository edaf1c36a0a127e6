/*
 * Gson-mapped time window for a weekday; each field is a nullable string defaulting to null, so
 * absent JSON keys stay null.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Availability(
    @SerializedName("day_of_the_week")
    var dayOfTheWeek: String? = null,
    @SerializedName("end_time")
    var endTime: String? = null,
    @SerializedName("start_time")
    var startTime: String? = null
) : Serializable
