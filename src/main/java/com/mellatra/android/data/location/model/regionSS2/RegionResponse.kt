/*
 * Reply envelope read by Gson: optional status, message, metadata and error sit beside a non-null
 * data field, whose regions list comes from the sibling Data class.
 */
package com.mellatra.android.data.location.model.regionSS2

import com.mellatra.android.data.location.model.locationSS2.LocationError
import com.mellatra.android.data.authentication.model.ss2.Metadata
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RegionResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("metadata") val metadata: Metadata? = null,
    @SerializedName("data") val data: Data,
    @SerializedName("error") val error: LocationError? = null
) : Serializable
