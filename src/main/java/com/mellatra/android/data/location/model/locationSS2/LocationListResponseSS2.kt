/*
 * Gson fills this response envelope from JSON, splitting it into status, message, metadata, data
 * and error parts; Serializable lets it be passed whole.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field defaults to null, so any key absent from the JSON leaves its field null.
 */
data class LocationListResponseSS2(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("metadata")
    val metadata: LocationMetadata? = null,
    @SerializedName("data")
    val data: LocationData? = null,
    @SerializedName("error")
    val error: LocationError? = null
) : Serializable
