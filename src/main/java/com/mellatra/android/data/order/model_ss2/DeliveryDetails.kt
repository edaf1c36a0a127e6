/*
 * Reads the JSON key "deliveryAddress" into a property named delivery, so the Kotlin name and the
 * JSON name differ.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeliveryDetails(
    @SerializedName("deliveryAddress")
    val delivery: DeliveryAddressDetails? = null
): Serializable
