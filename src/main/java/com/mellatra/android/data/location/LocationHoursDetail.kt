/*
 * Pairs the handoff mode strings with the time ranges that apply to those modes.
 */
package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LocationHoursDetail(
    @SerializedName("handoffModes") val handoffModes: List<String>,
    @SerializedName("ranges") val ranges: List<LocationHoursRange>,
) : Serializable
