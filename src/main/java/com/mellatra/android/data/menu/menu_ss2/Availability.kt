/*
 * Gson-mapped time window for one weekday, with start and end times kept as nullable strings.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Availability (
    @SerializedName("day_of_the_week")
    var dayOfTheWeek: String? = null,
    @SerializedName("end_time")
    var endTime: String? = null,
    @SerializedName("start_time")
    var startTime: String? = null
    ): Serializable
