/*
 * Top-level create-basket body pairing the order with provider details; both nullable and
 * defaulting to null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CreateBasketRequestBody(
    @SerializedName("order") val order: CreateBasketOrder? = null,
    @SerializedName("providerDetails") val providerDetails: ProviderDetails? = null
) : Serializable
