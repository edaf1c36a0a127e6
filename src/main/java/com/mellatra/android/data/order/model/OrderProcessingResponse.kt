/*
 * Gson wrapper reading a response's top-level "result" object into orderProcessingResult.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class OrderProcessingResponse(
    @SerializedName("result")
    val orderProcessingResult: OrderProcessingResult
)
