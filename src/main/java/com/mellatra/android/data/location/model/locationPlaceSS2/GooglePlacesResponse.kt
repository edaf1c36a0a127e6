/*
 * Models a place-lookup reply that Gson maps from JSON keys: status, message, metadata and error
 * default to null, while data has no default and must be given when built in Kotlin.
 */
package com.mellatra.android.data.location.model.locationPlaceSS2

import com.mellatra.android.data.location.model.locationSS2.LocationError
import com.mellatra.android.data.authentication.model.ss2.Metadata
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GooglePlacesResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("metadata")
    val metadata: Metadata? = null,
    @SerializedName("data")
    val data: Data,
    @SerializedName("error")
    val error: LocationError? = null
): Serializable
