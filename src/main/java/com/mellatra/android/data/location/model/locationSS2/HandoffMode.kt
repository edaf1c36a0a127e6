/*
 * Describes one way an order can be handed over: whether it is available, an optional phone number
 * and message, and a default flag.
 */
package com.mellatra.android.data.location.model.locationSS2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only isAvailable is non-nullable; the other three properties accept null from the JSON.
 */
data class HandoffMode(
    @SerializedName("isAvailable") val isAvailable: Boolean,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("customMessage") val customMessage: String?,
    @SerializedName("isDefault") val isDefault: Boolean?
) : Serializable
