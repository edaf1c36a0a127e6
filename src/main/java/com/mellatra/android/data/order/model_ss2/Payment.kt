/*
 * Payment methods for an order: gift cards, a credit card and Google Pay, each optional.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.payment.model.GiftCardSubmitBody

import java.io.Serializable

/**
 * giftCards is a var, so its list can be replaced after construction, unlike the other two fields.
 */
data class Payment(
    @SerializedName(value = "giftCards")
    var giftCards: List<GiftCardSubmitBody>? = null,
    @SerializedName(value = "creditCard")
    val creditCard: CreditCard? = null,
    @SerializedName(value = "googlePay")
    val googlePay: GooglePay? = null
) : Serializable
