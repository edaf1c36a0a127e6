/*
 * Wraps the optional "handoffModeDetails" object of an order that carries a delivery address; an
 * absent key leaves it null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeliveryAddressOrder(
    @SerializedName("handoffModeDetails")
    val handoffModeDetails: DeliveryAddressHandoffModeDetails? = null
): Serializable
