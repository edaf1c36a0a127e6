/*
 * Common base for cancel-order analytics events. Each subclass supplies an event name plus
 * category and delivery-method labels. The base reads the total, order number, subtotal and line
 * items from OrderDetailsResult once at construction, then rebuilds a string attribute map from
 * those stored values on each read.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.data.menu.OrderDetailsLineItem
import com.mellatra.android.data.menu.OrderDetailsResult

sealed class CancelOrderEvent(
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
    val customEventCategory: String,
    val deliveryMethod: String,
    open var multiJumpEligibleQuantity:String,
    orderDetailsResult: OrderDetailsResult,
    open var loginIdentified: Boolean,
) : AnalyticsObject {

    /**
     * These values are copied at construction, so the attribute map never reads orderDetailsResult
     * again.
     */
    val totalAmount = orderDetailsResult.total.total
    val transactionId = orderDetailsResult.providerDisplayOrderNum
    val lineItems: List<OrderDetailsLineItem> = orderDetailsResult.lineItems
    val subTotal = orderDetailsResult.getSubtotal()

    override val customAttributes: Map<String, String>
        get() = mutableMapOf<String, String>().apply {
            put("total_amount", totalAmount.toString())
            put("transaction_id", transactionId)
            put("sub_total", subTotal.toString())
            // The currency is fixed, not taken from the order.
            put("currency_code", "USD")
            put("event_category", customEventCategory)
            // Only the count of line items is reported, so three items give "3" and an empty list
            // gives "0".
            put("line_items_count", lineItems.size.toString())
        }
}
