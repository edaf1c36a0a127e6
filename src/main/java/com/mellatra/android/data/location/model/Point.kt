/*
 * Latitude and longitude pair, read by Gson from lat and lng.
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class Point(
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
)
