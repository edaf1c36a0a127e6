/*
 * Turns a finished purchase into flat string-keyed attribute maps for analytics. The caller builds
 * a BranchPurchaseEvent and reads its customAttributes, or wraps it in the nested class to get a
 * smaller map under a different event name and category. Each map is rebuilt from the constructor
 * fields whenever the property is read; nothing is cached or changed after construction.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import java.math.BigDecimal
import java.math.RoundingMode

data class BranchPurchaseEvent(
    override val campaign: String,
    override val source: String,
    override val medium: String,
    val transactionId: String,
    val value: BigDecimal,
    val productsCategories: String,
    val productIds: String,
    val productName: String,
    val subTotal: String,
    val multiJumpEligibleProductsQuantity: String,
    val identified: Boolean,
    val shackId: String,
    val shackName: String,
    val sourcePage: String,
    val coupon: String,
    val deliveryMode: String,
    val discountAmount: String,
    val discountType: String,
    val gcRedemptionAmount: String,
    val orderTime: String,
    val orderDate: String,
    val paymentType: String,
    val previousOrder: String,
    val tip: String,
    val tipOption: String,
    override val eventName: String = "branch_purchase",
    override val eventCategory: AnalyticCategory = AnalyticCategory.PICKUP
) : BranchEvent() {
    /**
     * A custom getter, so each read builds a new mutable map from the current field values. Keys
     * follow insertion order, which is the order of the put calls below.
     */
    override val customAttributes: Map<String, String> get() {
        return mutableMapOf<String, String>().apply {
            put("transaction_id", transactionId)
            // The amount is fixed to two decimals with HALF_DOWN: 12.345 becomes "12.34", 12.346
            // becomes "12.35" and 5 becomes "5.00".
            put("value", value.setScale(2, RoundingMode.HALF_DOWN).toString())
            put("products_category", productsCategories)
            put("products_id", productIds)
            put("products_name", productName)
            put("sub_total", subTotal)
            put("identified", identified.toString())
            put("utm_campaign", campaign)
            put("utm_medium", medium)
            put("utm_source", source)
            put("shack_location_id", shackId)
            put("shack_location_name", shackName)
            put("source_page", sourcePage)
            // A blank coupon or the literal text "null" is reported as "None"
            put("coupon", coupon.takeIf { it.isNotBlank() && it != "null" } ?: "None")
            put("delivery_mode", deliveryMode)
            put("discount_amount", discountAmount)
            put("discount_type", discountType)
            put("gc_redemption_amount", gcRedemptionAmount)
            put("order_time", orderTime)
            put("payment_type", paymentType)
            put("previous_order", previousOrder)
            put("tip", tip)
            put("tip_option", tipOption)
            put("event_category", eventCategory.categoryName)
            // The quantity must be an integer string, or toInt throws NumberFormatException. With
            // "3" the key is added; with "0" or a negative number it is left out.
            if (multiJumpEligibleProductsQuantity.toInt() > 0) {
                put("multi_jump_eligible_products_quantity", multiJumpEligibleProductsQuantity)
            }
        }
    }

    /**
     * Holds the purchase privately and exposes only the attribute subset below, reported under
     * "purchase" with category OTHER.
     */
    data class BranchPurchaseEventOptimizely(
        private val payload: BranchPurchaseEvent,
        override val eventName: String = "purchase",
        override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
    ) : AnalyticsObject {
        override val customAttributes: Map<String, String> get() = payload.toOptimizelyAttributes()

        /**
         * Inside this extension the receiver's members win over the wrapper's. So event_category
         * comes from the wrapped purchase (PICKUP by default), not from OTHER. product_domain is
         * always "Basket".
         */
        fun BranchPurchaseEvent.toOptimizelyAttributes(): Map<String, String> {
            return mapOf(
                "identified" to identified.toString(),
                "shack_location_name" to shackName,
                "shack_location_id" to shackId,
                "order_date" to orderDate,
                "orderTimeWindow" to orderTime,
                "delivery_mode" to deliveryMode,
                "cc_redemption_amount" to gcRedemptionAmount,
                "previous_order" to previousOrder,
                "product_domain" to "Basket",
                "payment_type" to paymentType,
                "event_category" to eventCategory.categoryName
            )
        }
    }
}
