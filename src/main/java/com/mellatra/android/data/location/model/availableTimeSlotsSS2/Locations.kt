/*
 * One location's entry: its id paired with its available time slots, kept as plain strings.
 */
package com.mellatra.android.data.location.model.availableTimeSlotsSS2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Locations(
    @SerializedName("locationId") val locationId: String,
    @SerializedName("timeslots") val timeslots: ArrayList<String> = arrayListOf()
) : Serializable
