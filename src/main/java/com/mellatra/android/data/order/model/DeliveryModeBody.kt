/*
 * Wraps one required delivery mode string, sent under the Gson key "deliverymode".
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class DeliveryModeBody(
    @SerializedName("deliverymode")
    val deliveryMode: String
)
