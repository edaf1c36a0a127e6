/*
 * Gson model for a geocode reply, holding a numeric status, a message, metadata, a data payload
 * and an error object.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property defaults to null, so a key missing from the JSON leaves that property null; the
 * field target puts each name on the backing field that Gson reads.
 */
data class GeocodeResponse(
    @field:SerializedName("status") val status: Int? = null,
    @field:SerializedName("message") val message: String? = null,
    @field:SerializedName("metadata") val metadata: LocationMetadata? = null,
    @field:SerializedName("data") val data: Data? = null,
    @field:SerializedName("error") val error: LocationError? = null
) : Serializable
