/*
 * Pairs an optional "mode" string with a nested Delivery object, unlike
 * DeliveryAddressHandoffModeDetails, which nests DeliveryDetails.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HandoffModeDetails(
    @SerializedName("mode")
    val mode: String? = null,
    @SerializedName("delivery")
    val delivery: Delivery? = null
): Serializable
