/*
 * Gson wrapper that reads the pickup order status from the JSON result key.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class SMMAOrderStatusResponseResult constructor(
    @SerializedName("result") val smmaPickupOrderStatusResponse : SMMAPickupOrderStatusResponse)
