package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.time.Instant

/**
 * Response wrapper holding the details of an order.
 */
data class OrderDetailsResponse (
    @SerializedName("result") val orderDetailsResult: OrderDetailsResult,
    @SerializedName("now") var now: Int = Instant.now().epochSecond.toInt(),
    @SerializedName("timeout") var timeout: Boolean = false
) : Serializable
