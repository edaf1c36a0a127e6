/*
 * Holds one place suggestion: its id, two display address lines, and an optional region id that
 * only the predicted-place mapping fills.
 */
package com.mellatra.android.data.location.model.locationPlaceSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PlacesLocation(
    @SerializedName("placeId")
    val placeId: String,
    @SerializedName("addressLine1")
    val addressLine1: String,
    @SerializedName("addressLine2")
    val addressLine2: String,
    @SerializedName("regionId")
    val regionId: String? = null
): Serializable
