/*
 * Wraps a delivery mode order under the "order" JSON key for serialization.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SetDeliveryModeRequestBody(

    @SerializedName("order")
    val order: DeliveryModeOrder? = null
) : Serializable
