/*
 * Gson wrapper whose single JSON key, result, holds the geocode container.
 */
package com.mellatra.android.data.location.model

import com.google.gson.annotations.SerializedName

data class GeocodeResponse(
    @SerializedName("result") val result: GeocodeResultContainer
)
