/*
 * Describes the shape of one order as Gson reads it from JSON, with each property bound to its
 * JSON key by @SerializedName. The id, channel, currency, email and earliest-ready-time strings
 * are nullable and default to null, and customFields defaults to an empty list; every other
 * section is declared non-null without a default.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.order.model_ss2.CustomerDetails

/**
 * mapToSS1OrderDetailsResult reads most of these sections, while currency, email,
 * otherOrderDetails and resultDetails are never read by it. Null ids and times become empty
 * strings there.
 */
data class Order(
    @SerializedName("id") val id: String? = null,
    @SerializedName("channel") val channel: String? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("locationDetails") val locationDetails: LocationDetails,
    @SerializedName("providerDetails") val providerDetails: ProviderDetails,
    @SerializedName("customerDetails") val customerDetails: CustomerDetails,
    @SerializedName("payment") val payment: Payment,
    @SerializedName("dates") val dates: Dates,
    @SerializedName("customFields") val customFields: ArrayList<CustomFields> = arrayListOf(),
    @SerializedName("basket") val basket: Basket,
    @SerializedName("pricingDetails") val pricingDetails: PricingDetails,
    @SerializedName("handoffModeDetails") val handoffModeDetails: HandoffModeDetails,
    @SerializedName("timeMode") val timeMode: String,
    @SerializedName("status") val status: Status,
    @SerializedName("discounts") val discounts: Discounts,
    @SerializedName("fees") val fees: Fees,
    @SerializedName("timestamp") val timestamp: Timestamp,
    @SerializedName("earliestReadyTime") val earliestReadyTime: String? = null,
    @SerializedName("otherOrderDetails") val otherOrderDetails: OtherOrderDetails,
    @SerializedName("resultDetails") val resultDetails: ResultDetails,
    @SerializedName("trayDetails") val trayDetails: TrayDetails
)
