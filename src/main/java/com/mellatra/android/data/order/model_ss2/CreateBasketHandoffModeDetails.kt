/*
 * Wraps the handoff mode string nested under an order's handoffModeDetails key.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CreateBasketHandoffModeDetails(
    @SerializedName("mode") val mode: String? = null
) : Serializable
