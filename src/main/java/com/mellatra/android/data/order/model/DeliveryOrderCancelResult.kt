/*
 * Wraps the "order" object of a cancel result, which Gson parses into OloOrder.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.authentication.model.OloOrder

data class DeliveryOrderCancelResult(
    @SerializedName("order")
    val order: OloOrder
)
