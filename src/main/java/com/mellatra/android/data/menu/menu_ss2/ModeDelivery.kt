/*
 * Holds delivery details read from JSON: the address, an order number and a tracking URL. @Keep
 * stops code shrinking from removing the class.
 */
package com.mellatra.android.data.menu.menu_ss2

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.order.model_ss2.DeliveryAddress

@Keep
data class ModeDelivery(
    @SerializedName("deliveryAddress") val deliveryAddress: DeliveryAddress?,
    @SerializedName("orderNumber") val orderNumber: String? = null,
    @SerializedName("trackingUrl") val trackingUrl: String? = null
)
