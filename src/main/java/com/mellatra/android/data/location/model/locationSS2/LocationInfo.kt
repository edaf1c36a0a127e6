package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A missing locations key yields null rather than an empty list.
 */
data class LocationInfo(
    @SerializedName("locations")
    val locations: List<Location>?,
) : Serializable
