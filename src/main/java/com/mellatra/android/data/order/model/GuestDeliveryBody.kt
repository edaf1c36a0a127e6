/*
 * Holds the JSON request body for a delivery order: the customer's email, phone and name, the
 * chosen delivery estimate, drop-off details, optional card payment fields and gift cards, with
 * Gson taking each JSON key from its SerializedName annotation.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.payment.model.BillingAddress
import com.mellatra.android.data.payment.model.GiftCardSubmitBody

/**
 * Some property names differ from their keys, such as deliverPartnerStoreId sent as
 * deliveryPartnerStoreId and dropOffType as dropoffType, so a rename must keep the annotation.
 * Nullable fields left null, such as the card fields, are omitted from the JSON under Gson's
 * default settings, and giftCards and address are var so they can be set after construction.
 */
data class GuestDeliveryBody(
    @SerializedName("channel")
    val channel: String = "ANDROID",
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
    @SerializedName("tracke") val tracke: Map<String, Any>? = null,
    @SerializedName("cardToken")
    val cardToken: String? = null,
    @SerializedName("cvv")
    val cvv: String? = null,
    @SerializedName("nameOnCard")
    val nameOnCard: String? = null,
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
    var giftCards: MutableList<GiftCardSubmitBody>? = null,
    @SerializedName("address")
    var address: String? = null
)
