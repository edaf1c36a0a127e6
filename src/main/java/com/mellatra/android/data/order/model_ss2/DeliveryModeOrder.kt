/*
 * Wraps mode-only handoff details from "handoffModeDetails", so no delivery address is parsed for
 * this order shape.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeliveryModeOrder(
    @SerializedName("handoffModeDetails")
    val handoffModeDetails: DeliveryModeHandoffModeDetails? = null
): Serializable
