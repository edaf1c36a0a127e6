/*
 * Wraps an optional order details response, which is null by default.
 */
package com.mellatra.android.data.menu

import java.io.Serializable

data class OrderStatusResponse(
    @Suppress("MemberVisibilityCanBePrivate")
    val orderDetailsResponse: OrderDetailsResponse? = null
) : Serializable
