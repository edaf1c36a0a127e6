package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The "error" object of the SS2 location envelopes (locations, geocode, places, regions, time slots,
 * delivery estimates).
 */
data class LocationError(
    @SerializedName("displayMessage")
    val displayMessage: String? = null,
    @SerializedName("errorCode")
    val errorCode: String? = null
) : Serializable
