/*
 * Parses a cancel reply into two provider strings from snake_case keys and a nested "result"
 * object read as DeliveryOrderCancelResult.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class DeliveryOrderCancelResponse(
    @SerializedName("delivery_provider")
    val deliveryProvider: String,
    @SerializedName("order_provider")
    val order_provider: String,
    @SerializedName("result")
    val deliveryOrderCancelResult: DeliveryOrderCancelResult
)
