/*
 * Holds one weekday's start and end strings exactly as received from JSON; no format checking
 * happens here.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Range(
    @SerializedName("end") val end: String,
    @SerializedName("start") val start: String,
    @SerializedName("weekday") val weekday: String
) : Serializable
