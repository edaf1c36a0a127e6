/*
 * Bundles an order status, the kitchen ready time and an optional details response for a pickup
 * order.
 */
package com.mellatra.android.data.order.model

import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.presentation.checkout.order.OrderStatus
import java.time.Instant

/**
 * Unless passed, now is the nanosecond-of-second of the creation instant (0 to 999,999,999), so
 * equal-looking instances usually compare unequal.
 */
data class PickupOrderStatus constructor(
    val orderStatus: OrderStatus,
    val kitchenReadyTime: Instant,
    val pickUpOrderStatus: OrderDetailsResponse? = null,
    val now:Int = Instant.now().nano
)
