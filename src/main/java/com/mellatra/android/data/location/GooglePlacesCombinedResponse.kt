package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

/**
 * Answer of the older places search for pick-up: the places matching the input, to which the
 * matching regions are added at the front.
 */
data class GooglePlacesCombinedResponse(
    @SerializedName("result") val result: CombinedResult,
) {
    data class CombinedResult(
        @SerializedName("places") val places: ArrayList<PredictedPlaces> = arrayListOf(),
    )
}
