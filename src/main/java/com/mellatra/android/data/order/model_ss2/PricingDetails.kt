/*
 * Price breakdown of an order under totalPrice, taxes, coupons and tip, where every part is
 * nullable and defaults to null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PricingDetails(
    @SerializedName(value = "totalPrice")
    val totalPrice: TotalPrice? = null,
    @SerializedName(value = "taxes")
    val taxes: Taxes? = null,
    @SerializedName(value = "coupons")
    val coupons: Coupons? = null,
    @SerializedName(value = "tip")
    val tip: Tip? = null
) : Serializable
