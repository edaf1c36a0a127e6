/*
 * Holds one time slot that Gson fills from the startDate and julianTime JSON keys.
 */
package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AvailableTimeSlots(

    @SerializedName("startDate")
    val startDate: String,

    @SerializedName("julianTime")
    val julianTime: Long
) : Serializable
