/*
 * Payload of the slots response; its single field wraps the LocationInfo object.
 */
package com.mellatra.android.data.location.model.availableTimeSlotsSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Data(

    @SerializedName("locationInfo") val locationInfo: LocationInfo
) : Serializable
