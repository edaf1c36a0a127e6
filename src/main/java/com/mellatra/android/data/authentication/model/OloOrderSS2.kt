/*
 * Holds one order as read from JSON, with its totals, fees, taxes, discounts, products, handoff
 * and payment details. Each property's SerializedName gives its JSON key, so renames such as
 * orderId to id and subTotal to subtotal keep the Kotlin names apart from the wire format.
 * errorMessage has no annotation, so Gson matches it by its own field name. Implementing
 * Serializable lets a whole order pass through Java serialization, which needs every nested object
 * held at runtime to be serializable too, or writing fails with NotSerializableException.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.order.model.ContextualPricingSS2
import com.mellatra.android.data.order.model.DiscountsSS2
import com.mellatra.android.data.order.model.OrderCustomFieldsSS2
import com.mellatra.android.data.order.model.Taxes
import com.mellatra.android.data.order.model.TrayHandoffMode
import com.mellatra.android.data.payment.model.GiftCard
import java.io.Serializable

/**
 * Only four constructor parameters lack defaults (orderSubmissionStatus, posReferenceResponse,
 * discounts and arrivalStatus), so Kotlin callers must always pass them. All others fall back to
 * empty strings or lists, zero amounts, false flags, NOT_CREATED status, an oloId of "0" and
 * IndoorPickup handoff. status, discount, billingAccountIds, contextualPricing and giftCards are
 * nullable, so readers must handle null there.
 */
data class OloOrderSS2(
    @SerializedName("orderSubmissionStatus")
    val orderSubmissionStatus: OrderSubmissionStatus,
    @SerializedName("orderId")
    val id: String = "",
    @SerializedName("oloId")
    val oloId: String = "0",
    @SerializedName("vendorId")
    val vendorId: Int = 0,
    @SerializedName("status")
    val status: OloOrderStatusSS2? = OloOrderStatusSS2.NOT_CREATED,
    @SerializedName("subTotal")
    val subtotal: Double = 0.0,
    @SerializedName("salesTax")
    val salesTax: Double = 0.0,
    @SerializedName("taxes")
    val taxes: List<Taxes> = emptyList(),
    @SerializedName("fees")
    val fees: List<OrderFeesSS2> = emptyList(),
    @SerializedName("totalFees")
    val totalFees: Double = 0.0,
    @SerializedName("total")
    val total: Double = 0.0,
    @SerializedName("timeMode")
    val timeMode: String = "",
    @SerializedName("tip")
    val tip: Double = 0.0,
    @SerializedName("mode")
    val mode: String = "",
    @SerializedName("billingAccountId")
    val billingAccountId: String = "",
    @SerializedName("billingAccountIds")
    val billingAccountIds: List<String>? = null,
    @SerializedName("contextualPricing")
    val contextualPricing: ContextualPricingSS2? = null,
    @SerializedName("customFields")
    val customFields: List<OrderCustomFieldsSS2> = emptyList(),
    @SerializedName("posReferenceResponse")
    val posReferenceResponse: String?,
    @SerializedName("isEditable")
    val isEditable: Boolean = false,
    @SerializedName("discount")
    val discount: Double? = 0.0,
    @SerializedName("discounts")
    val discounts: List<DiscountsSS2>?,
    @SerializedName("orderRef")
    val orderRef: String = "",
    @SerializedName("timePlaced")
    val timePlaced: String = "",
    @SerializedName("readyTime")
    val readyTime: String = "",
    @SerializedName("vendorName")
    val vendorName: String = "",
    @SerializedName("vendorExtRef")
    val vendorExtRef: String = "",
    @SerializedName("deliveryMode")
    val deliveryMode: TrayHandoffMode = TrayHandoffMode.IndoorPickup,
    @SerializedName("customerHandOffCharge")
    val customerHandOffCharge: Double = 0.0,
    @SerializedName("arrivalStatus")
    val arrivalStatus: String?,
    @SerializedName("hasOloPass")
    val hasOloPass: Boolean = false,
    @SerializedName("products")
    val products: List<RecentOrderProductsSS2> = emptyList(),
    @SerializedName("unavailableProducts")
    val unavailableProducts: List<RecentOrderProductsSS2> = emptyList(),
    @SerializedName("delivery")
    val delivery: String = "",
    @SerializedName("giftCards")
    val giftCards: List<GiftCard>? = null,
    val errorMessage: String? = null,
) : Serializable
