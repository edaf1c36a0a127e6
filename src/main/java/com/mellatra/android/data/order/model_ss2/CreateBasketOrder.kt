/*
 * Groups location and handoff mode for an order; both default to null, so either may be omitted.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CreateBasketOrder(
    @SerializedName("locationDetails") val locationDetails: CreateBasketLocationDetails? = null,
    @SerializedName("handoffModeDetails") val handoffModeDetails: CreateBasketHandoffModeDetails? = null
) : Serializable
