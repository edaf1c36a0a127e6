/*
 * Gson wrapper nesting a DeliveryAddress under the "address" key, possibly null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Address(
    @SerializedName("address")
    val address: DeliveryAddress? = null,
): Serializable
