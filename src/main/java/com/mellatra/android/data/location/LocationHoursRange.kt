/*
 * Holds one weekday's opening window as unparsed start and end strings that Gson reads and Java
 * serialization can write.
 */
package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LocationHoursRange(
        @SerializedName("end") val end: String,
        @SerializedName("start") val start: String,
        @SerializedName("weekday") val weekday: String
) : Serializable
