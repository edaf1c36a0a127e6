/*
 * Gson wrapper that reads an error body's top-level "result" object into orderError.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class OrderErrorResponse(
    @SerializedName("result")
    val orderError: OrderError
)
