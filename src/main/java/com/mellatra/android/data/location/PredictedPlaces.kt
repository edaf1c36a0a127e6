/*
 * Address prediction with two address lines. placeId and regionId can be null, so callers must
 * handle entries missing either one.
 */
package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

data class PredictedPlaces(
    @SerializedName("addressLine1") val addressLine1: String,
    @SerializedName("addressLine2") val addressLine2: String,
    @SerializedName("placeId") val placeId: String?,
    @SerializedName(value = "regionId") val regionId: String?
)
