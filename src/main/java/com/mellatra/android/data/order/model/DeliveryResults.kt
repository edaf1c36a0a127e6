/*
 * Gson model of a placed delivery order: ids, full fee and tracking URL.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a missing key keeps its default.
 */
data class DeliveryResults(
        @SerializedName("orderId")
        val orderId: String = "",
        @SerializedName("fullFee")
        val fullFee: FullFee = FullFee(),
        @SerializedName("externalOrderId")
        val externalOrderId: String = "",
        @SerializedName("orderTrackingUrl")
        val orderTrackingUrl: String = ""
)
