/*
 * Gson-mapped, Serializable record of an order's status texts for order, delivery, refund and
 * customer; the RateYourOrder key is optional and defaults to null.
 */
package com.mellatra.android.data.menu.order_history_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderStatuses(
    @SerializedName("order")
    val order: String,

    @SerializedName("delivery")
    val delivery: String,

    @SerializedName("refund")
    val refund: String,

    @SerializedName("customer")
    val customer: String,

    @SerializedName("RateYourOrder")
    val rateYourOrder: String? = null,
) : Serializable
