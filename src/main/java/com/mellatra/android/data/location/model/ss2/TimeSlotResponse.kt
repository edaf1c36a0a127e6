/*
 * Reply envelope with the same fields as RegionResponse, but its data is the ss2 Data holding one
 * startTime; status, message, metadata and error stay optional.
 */
package com.mellatra.android.data.location.model.ss2

import com.mellatra.android.data.location.model.locationSS2.LocationError
import com.mellatra.android.data.authentication.model.ss2.Metadata
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TimeSlotResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("metadata") val metadata: Metadata? = null,
    @SerializedName("data") val data: Data,
    @SerializedName("error") val error: LocationError? = null
) : Serializable
