/*
 * Serializable Gson model with the nullable location id and name of an order.
 */
package com.mellatra.android.data.menu.order_history_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LocationDetails(
    @SerializedName("locationId") val locationId: String? = null,
    @SerializedName("name") val name: String? = null,
) : Serializable
