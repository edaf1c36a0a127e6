package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Gson keeps these defaults when a key is missing.
 */
data class OrderProcessingResult(
    @SerializedName("orderId")
    val orderId: String = "",
    @SerializedName("executionArn")
    val executionArn: String = "",
    @SerializedName("message")
    val message: String? = "",
    var isNetworkError: Boolean? = null,
    /** Set on a result read from an error body (the order was refused). */
    val isStoreClosed: Boolean = false
)
