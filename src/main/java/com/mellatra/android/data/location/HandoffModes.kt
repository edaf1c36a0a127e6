package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The handoff modes of a location, one entry per mode; a mode the location doesn't describe is
 * null.
 */
data class HandoffModes(
    @SerializedName("curbside") val curbside: HandoffMode? = null,
    @SerializedName("delivery") val delivery: HandoffMode? = null,
    @SerializedName("dinein") val dinein: HandoffMode? = null,
    @SerializedName("drivethru") val drivethru: HandoffMode? = null,
    @SerializedName("driveup") val driveUp: HandoffMode? = null,
    @SerializedName("pickup") val pickup: HandoffMode? = null,
    @SerializedName("walkup") val walkUp: HandoffMode? = null,
) : Serializable
