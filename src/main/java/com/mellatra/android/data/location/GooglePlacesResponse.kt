package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

/**
 * Answer of the older places search for delivery addresses: the place predictions for the input.
 */
data class GooglePlacesResponse(
    @SerializedName("result") val result: PlacesResult,
) {
    data class PlacesResult(
        @SerializedName("predictions") val predictions: List<Prediction> = emptyList(),
    )
}
