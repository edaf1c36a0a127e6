/*
 * Groups one HandoffMode for each handoff kind under fixed JSON keys: curbside, delivery, dine-in,
 * drive-thru, drive-up, pickup and walk-up.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All seven properties are non-nullable, and HandoffMode is itself Serializable, so the whole
 * group can be serialized together.
 */
data class HandoffModes(
    @SerializedName("curbside") val curbside: HandoffMode,
    @SerializedName("delivery") val delivery: HandoffMode,
    @SerializedName("dinein") val dinein: HandoffMode,
    @SerializedName("drivethru") val drivethru: HandoffMode,
    @SerializedName("driveup") val driveup: HandoffMode,
    @SerializedName("pickup") val pickup: HandoffMode,
    @SerializedName("walkup") val walkup: HandoffMode
) : Serializable
