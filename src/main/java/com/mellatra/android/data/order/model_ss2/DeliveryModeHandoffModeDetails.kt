/*
 * Holds only the optional "mode" string of handoff details, with no delivery object.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeliveryModeHandoffModeDetails(
    @SerializedName("mode")
    val mode: String? = null,
): Serializable
