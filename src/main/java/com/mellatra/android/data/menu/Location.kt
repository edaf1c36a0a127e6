package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The store an order was placed at, as the order details give it.
 */
data class Location(
    @SerializedName("locationId") val locationId: String,
    @SerializedName("name") val name: String,
) : Serializable
