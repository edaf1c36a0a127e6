package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A custom field of a placed order (e.g. the car's make and color for a curbside pick-up).
 */
data class OrderStatusCustomField(
    @SerializedName("label") val label: String,
    @SerializedName("value") val value: String,
) : Serializable
