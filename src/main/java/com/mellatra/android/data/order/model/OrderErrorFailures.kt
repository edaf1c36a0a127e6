/*
 * Gson model of one order failure: its OrderFailureType category plus the message text.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class OrderErrorFailures(
    @SerializedName("failureType")
    val failureType: OrderFailureType,
    @SerializedName("message")
    val message: String
)
