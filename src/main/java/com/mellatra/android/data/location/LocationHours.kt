/*
 * Wraps the optional "base" list of hours details, which is null when missing.
 */
package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LocationHours(
    @SerializedName("base") val base: List<LocationHoursDetail>? = null,
) : Serializable
