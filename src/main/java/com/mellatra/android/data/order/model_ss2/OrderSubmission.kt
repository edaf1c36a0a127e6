/*
 * Holds one submitted order as Gson reads it, with JSON id stored as orderId; isNetworkError has
 * no JSON name and is meant to be set in code.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

data class OrderSubmission(
    @SerializedName(value = "id")
    val orderId: String = "",

    @SerializedName(value = "executionArn")
    val executionArn: String = "",

    @SerializedName(value = "message")
    val message: String? = "",
    var isNetworkError: Boolean? = null
)
