/*
 * A serializable tracker snapshot that pairs the OrderStatus stage with an optional status
 * response.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import com.mellatra.android.presentation.checkout.order.OrderStatus

import java.io.Serializable

class OrderTrackerState(
    @SerializedName("orderStatusResponse") val orderDetailsResponse: OrderDetailsResponse?,
    @SerializedName("stage") val stage: OrderStatus
) : Serializable {
}
