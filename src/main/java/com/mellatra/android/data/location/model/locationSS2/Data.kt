/*
 * Gson model holding an address string and a placeId, both null when absent from the JSON.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Data(
    @SerializedName("address") val address: String? = null,
    @SerializedName("placeId") val placeId: String? = null
) : Serializable
