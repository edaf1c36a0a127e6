package com.mellatra.android.data.location

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One way a location hands an order over (pick-up, curbside...): whether it is offered, the phone
 * number and custom message for it, and whether it is the location's default mode.
 */
data class HandoffMode(
    @SerializedName("isAvailable") val isAvailable: Boolean = false,
    @SerializedName("phoneNumber") val phoneNumber: String = "",
    @SerializedName("customMessage") val customMessage: String = "",
    @SerializedName("isDefault") val isDefault: Boolean = false,
) : Serializable
