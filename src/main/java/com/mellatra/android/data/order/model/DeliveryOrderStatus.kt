/*
 * Holds a delivery provider and a "result" object parsed as DeliveryResults, defaulting to an
 * empty string and DeliveryResults().
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class DeliveryOrderStatus(
    @SerializedName("deliveryProvider")
    val deliveryProvider: String = "",
    @SerializedName("result")
    val deliveryResults: DeliveryResults = DeliveryResults()
)
