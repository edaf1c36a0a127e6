/*
 * Request body that lists, under the key locationIds, the locations whose time slots are
 * requested.
 */
package com.mellatra.android.data.location.model.availableTimeSlotsSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AvailableTimeSlotsRequest(
    @SerializedName("locationIds") val locationIds: List<String>?,
) : Serializable
