/*
 * Request body for a guest pickup order, written to JSON by Gson under the SerializedName keys;
 * contact fields are required, while card, billing and gift card fields are optional.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.payment.model.BillingAddress
import com.mellatra.android.data.payment.model.GiftCardSubmitBody

/**
 * channel stays "ANDROID" unless overridden, and giftCards is a var so it can be attached after
 * construction; by default Gson leaves null fields out of the JSON.
 */
data class GuestPickupBody(
    @SerializedName("channel")
    val channel: String = "ANDROID",
    @SerializedName("tracke")
    val tracke: Map<String, Any>? = null,
    @SerializedName("cardToken")
    val cardToken: String? = null,
    @SerializedName("cvv")
    val cvv : String? = null,
    @SerializedName("nameOnCard")
    val nameOnCard : String? = null,
    @SerializedName("billingAddress")
    val billingAddress: BillingAddress? = null,
    @SerializedName("email")
    val email: String,
    @SerializedName("phoneNumber")
    val phoneNumber: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("giftCards")
    var giftCards: List<GiftCardSubmitBody>? = null

)
