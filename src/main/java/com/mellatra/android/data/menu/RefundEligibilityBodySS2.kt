/*
 * Serializes an order id and total under the JSON keys orderId and orderTotal.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RefundEligibilityBodySS2(
    @SerializedName("orderId")
    val oloOrderId: String,
    @SerializedName("orderTotal")
    val orderTotal: Double
) : Serializable
