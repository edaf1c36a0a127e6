/*
 * Carries a single "action" field that defaults to "cancel", so a no-argument instance needs
 * nothing set.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class DeliveryOrderCancelBody(
    @SerializedName("action")
    val action: String = "cancel"
)
