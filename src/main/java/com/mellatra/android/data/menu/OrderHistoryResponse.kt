/*
 * Wraps the order summaries that arrive under the JSON key result.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderHistoryResponse(
    @SerializedName("result") val orders: List<OrderSummaryResult> = emptyList()

) : Serializable
