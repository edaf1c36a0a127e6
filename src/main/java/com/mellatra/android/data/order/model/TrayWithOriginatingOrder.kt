package com.mellatra.android.data.order.model

import com.mellatra.android.data.menu.OrderDetailsResult

/**
 * This is an aggregate model that combines a tray with any associated order detail data.
 */
data class TrayWithOriginatingOrder(
    val tray: Tray,
    val order: OrderDetailsResult? = null
)
