/*
 * Wraps a delivery address order under the "order" JSON key for serialization.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SetDeliveryAddressRequestBody(

    @SerializedName("order")
    val order: DeliveryAddressOrder? = null
) : Serializable
