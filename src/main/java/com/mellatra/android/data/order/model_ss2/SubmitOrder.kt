/*
 * Bundles an order submission into one Gson-serialized object: a channel string plus nested
 * customer, location, payment, provider, basket and handoff-mode details. Every field is nullable
 * and defaults to null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SubmitOrder(

    @SerializedName("channel")
    val channel: String? = null,

    @SerializedName("customerDetails")
    val customerDetails: CustomerDetails? = null,

    @SerializedName("locationDetails")
    val locationDetails: LocationDetails? = null,

    @SerializedName("payment")
    val payment: Payment? = null,

    @SerializedName("providerDetails")
    val providerDetails: ProviderDetailsBody? = null,

    @SerializedName("basket")
    val basket: OrderSubmissionBasket? = null,

    @SerializedName("handoffModeDetails")
    val handoffModeDetails: HandoffModeDetails? = null
) : Serializable
