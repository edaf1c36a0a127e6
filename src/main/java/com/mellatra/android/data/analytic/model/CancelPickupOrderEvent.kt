/*
 * Pickup variant of the cancel-order analytics event, which sets its labels to "Pickup" and passes
 * the order details up to CancelOrderEvent.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.menu.OrderDetailsResult

data class CancelPickupOrderEvent(
    override val eventName: String = "pickup_cancel_order",
    val orderDetailsResult: OrderDetailsResult,
    override var multiJumpEligibleQuantity:String,
    override var loginIdentified: Boolean,
) : CancelOrderEvent(
    customEventCategory = "Pickup",
    deliveryMethod = "Pickup",
    multiJumpEligibleQuantity = multiJumpEligibleQuantity,
    orderDetailsResult = orderDetailsResult,
    loginIdentified = loginIdentified
)
