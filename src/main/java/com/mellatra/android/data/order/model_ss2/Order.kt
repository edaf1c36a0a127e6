package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * An order with its basket, handoff, location, timing and pricing details.
 */
data class Order(

    @SerializedName("basket") val basket: Basket?,

    @SerializedName("handoffModeDetails") val handoffModeDetails: BasketHandoffModeDetails? = null,

    @SerializedName("handoffMode") val handoffMode: BasketHandoffMode? = null,

    @SerializedName("locationDetails") val locationDetails: BasketLocationDetails? = null,

    @SerializedName("timeMode") val timeMode: String? = "",

    @SerializedName("contactnumber") val contactNumber: String? = "",

    @SerializedName("earliestReadyTime") val earliestReadyTime: String? = "",

    @SerializedName("pricingDetails") val pricingDetails: PricingDetails? = null,

    @SerializedName("otherOrderDetails") val otherOrderDetails: OtherOrderDetails? = null,

    @SerializedName("customField") val customField: List<BasketCustomField> = listOf(),

    @SerializedName("deliveryAddress") val deliveryAddress: Address? = null,

    @SerializedName("scheduledTime") val scheduledTime: String? = null,

    ): Serializable
