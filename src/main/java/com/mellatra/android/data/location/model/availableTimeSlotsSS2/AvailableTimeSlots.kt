/*
 * Gson model of the available-time-slots response: status, message, metadata and error surround a
 * required data payload, which nests LocationInfo and then per-location slot lists.
 */
package com.mellatra.android.data.location.model.availableTimeSlotsSS2

import com.mellatra.android.data.location.model.locationSS2.LocationError
import com.mellatra.android.data.authentication.model.ss2.Metadata
import com.google.gson.annotations.SerializedName

data class AvailableTimeSlots (

	@SerializedName("status") val status : Int? = null,
	@SerializedName("message") val message : String? = null,
	@SerializedName("metadata") val metadata : Metadata? = null,
	@SerializedName("data") val data : Data,
	@SerializedName("error") val error : LocationError? = null
)
