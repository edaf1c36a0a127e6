/*
 * Carries a pickup order submission that Gson writes as JSON. oloToken, sent under the key
 * "oloAuthToken", is the only argument without a default, and channel defaults to "ANDROID".
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.payment.model.BillingAddress
import com.mellatra.android.data.payment.model.GiftCardSubmitBody

/**
 * Under Gson's default settings, null fields are left out of the JSON, so any optional value not
 * passed is absent from the body. giftCards alone is a var and can be set after construction.
 */
data class OrderPickupBody(
    @SerializedName("channel")
    val channel: String = "ANDROID",
    @SerializedName("oloAuthToken")
    val oloToken: String,
    @SerializedName("cardToken")
    val cardToken: String? = null,
    @SerializedName("tracke")
    val tracke: Map<String, Any>? = null,
    @SerializedName("cvv")
    val cvv: String? = null,
    @SerializedName("nameOnCard")
    val nameOnCard: String? = null,
    @SerializedName("billingAddress")
    val billingAddress: BillingAddress? = null,
    @SerializedName("prepTime")
    val prepTime : Int? = null,
    @SerializedName("giftCards")
    var giftCards: List<GiftCardSubmitBody>? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null
)
