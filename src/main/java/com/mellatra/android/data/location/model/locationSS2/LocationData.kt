/*
 * Wraps the answer's locationInfo object, which holds the location list and may be null.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LocationData(
    @SerializedName("locationInfo")
    val locationInfo: LocationInfo? = null,
) : Serializable
