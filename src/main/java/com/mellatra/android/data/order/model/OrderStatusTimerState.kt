/*
 * Bundles the loading results for delivery, pickup and current order details, the tracker state,
 * the order's line items and an in-progress flag. Every UIResult starts as Loading(false), so a
 * fresh instance reads as not yet loaded.
 */
package com.mellatra.android.data.order.model

import com.mellatra.android.data.menu.OrderDetailsLineItem
import com.mellatra.android.data.menu.OrderDetailsResponse
import com.mellatra.android.data.menu.OrderTrackerState
import com.mellatra.android.data.repository.UIResult

data class OrderStatusTimerState(
    val latestOrderInProgress: Boolean = false,
    val deliveryOrderStatus : UIResult<OrderDetailsResponse> = UIResult.Loading(false),
    val pickupOrderStatus: UIResult<PickupOrderStatus> = UIResult.Loading(false),
    val currentOrderDetails: UIResult<OrderDetailsResponse> = UIResult.Loading(false),
    val orderProducts: List<OrderDetailsLineItem> = listOf(),
    val orderTrackerState: UIResult<OrderTrackerState> = UIResult.Loading(false)
)
