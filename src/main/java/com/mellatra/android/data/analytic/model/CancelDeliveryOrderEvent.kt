/*
 * Delivery variant of the cancel-order analytics event, which sets its labels to "Delivery" and
 * passes the order details up to CancelOrderEvent.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.menu.OrderDetailsResult

/**
 * issueType is only stored here, because the inherited attribute map does not include it.
 */
data class CancelDeliveryOrderEvent(
    override val eventName: String = "delivery_cancel_order",
    val orderDetailsResult: OrderDetailsResult,
    val issueType: String? = null,
    override var multiJumpEligibleQuantity:String,
    override var loginIdentified: Boolean,
) : CancelOrderEvent(
    customEventCategory = "Delivery",
    deliveryMethod = "Delivery",
    multiJumpEligibleQuantity = multiJumpEligibleQuantity,
    orderDetailsResult = orderDetailsResult,
    loginIdentified = loginIdentified
)
