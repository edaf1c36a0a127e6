/*
 * Gson request body for placing a delivery order. Gson writes each property under the key in its
 * SerializedName annotation, and with Gson's default settings null values are left out of the
 * JSON. The channel defaults to "ANDROID". The payment fields (card token, cvv, name on card,
 * billing address, gift cards) and the contact fields default to null, so a caller fills in only
 * those that apply.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.payment.model.BillingAddress
import com.mellatra.android.data.payment.model.GiftCardSubmitBody

/**
 * Only address and giftCards are var and can be reassigned after construction. estimateStart and
 * estimateEnd are nullable but have no default, so every caller must pass them, even as null. Some
 * property names differ from their keys, for example oloToken is sent as "oloAuthToken".
 */
data class OrderDeliveryBody(
    @SerializedName("channel")
    val channel: String = "ANDROID",
    @SerializedName("oloAuthToken")
    val oloToken: String,
    @SerializedName("placeId")
    val placeId: String,
    @SerializedName("deliveryPartnerStoreId")
    val deliverPartnerStoreId: String,
    @SerializedName("estimateId")
    val estimateId: String,
    @SerializedName("estimatePickupAt")
    val estimatePickupAt: Long,
    @SerializedName("estimateStart")
    val estimateStart: Long?,
    @SerializedName("estimateEnd")
    val estimateEnd: Long?,
    @SerializedName("dropoffType")
    val dropOffType: DropOffType,
    @SerializedName("dropoffInstructions")
    val dropoffInstructions: String,
    @SerializedName("aptFloorSuite")
    val aptFloorSuite: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("tracke")
    val tracke: Map<String, Any>? = null,
    @SerializedName("cardToken")
    val cardToken: String? = null,
    @SerializedName("cvv")
    val cvv: String? = null,
    @SerializedName("nameOnCard")
    val nameOnCard: String? = null,
    @SerializedName("billingAddress")
    val billingAddress: BillingAddress? = null,
    @SerializedName("giftCards")
    var giftCards: List<GiftCardSubmitBody>? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
)
