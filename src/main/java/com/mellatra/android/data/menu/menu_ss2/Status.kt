package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * The statuses of an order: of the order itself, its delivery, its refund, the customer's side and
 * its rating.
 */
data class Status(
    @SerializedName("order") val order: String? = null,
    @SerializedName("delivery") val delivery: String? = null,
    @SerializedName("refund") val refund: String? = null,
    @SerializedName("customer") val customer: String? = null,
    @SerializedName("rateYourOrder") val rateYourOrder: String? = null,
)
