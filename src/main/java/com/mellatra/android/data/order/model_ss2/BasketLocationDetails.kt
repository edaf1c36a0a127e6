/*
 * Gson wrapper carrying a basket location's vendor id, defaulting to zero.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BasketLocationDetails(
    @SerializedName("vendorId")
    val vendorId: Int? = 0
) : Serializable
