/*
 * Groups an order's delivery data: the address body, quote details, drop-off type and free-text
 * instructions, each optional and named for JSON by Gson.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.order.model.DropOffType
import java.io.Serializable

data class Delivery(
    @SerializedName("deliveryAddress")
    val deliveryAddress: DeliveryAddressBody? = null,
    @SerializedName("quoteDetails")
    val quoteDetails: QuoteDetails? = null,
    @SerializedName("dropoffType")
    val dropoffType: DropOffType? = null,
    @SerializedName("dropOffInstructions")
    val dropOffInstructions: String? = null
) : Serializable {

}
