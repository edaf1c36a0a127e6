/*
 * The order section of an add-product request, pairing a channel string with the basket being
 * filled.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddProductOrder(@SerializedName("channel") val channel: String? = null,
                           @SerializedName("basket") val basket: AddProductBasket? = null
): Serializable
