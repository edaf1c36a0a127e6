/*
 * Gson model of a match's geometry: a Point location, its location type and a viewport.
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class Geometry(
    @SerializedName("location") val location: Point,
    @SerializedName("location_type") val locationType: String,
    @SerializedName("viewport") val viewPort: ViewPort,
)
