/*
 * Holds the Locations entries from the slots response, defaulting to an empty list when built
 * without arguments.
 */
package com.mellatra.android.data.location.model.availableTimeSlotsSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LocationInfo(

    @SerializedName("locations") val locations: ArrayList<Locations> = arrayListOf()
): Serializable
