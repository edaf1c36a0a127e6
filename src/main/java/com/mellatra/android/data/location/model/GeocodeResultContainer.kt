/*
 * Gson model of the geocode result block: a plus code, the list of matches and a status string.
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class GeocodeResultContainer(
    @SerializedName("plus_code") val plusCode: PlusCode,
    @SerializedName("results") val results: List<GeocodeResult>,
    @SerializedName("status") val status: String,
)
