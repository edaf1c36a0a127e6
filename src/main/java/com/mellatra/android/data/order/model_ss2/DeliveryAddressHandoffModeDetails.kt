/*
 * Maps a JSON object's optional "mode" string and nested "delivery" object into a value that Java
 * serialization can carry.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeliveryAddressHandoffModeDetails(
    @SerializedName("mode")
    val mode: String? = null,
    @SerializedName("delivery")
    val delivery: DeliveryDetails? = null
): Serializable
