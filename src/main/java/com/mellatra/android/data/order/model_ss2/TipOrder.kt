/*
 * Groups tip details and a basket reference under the JSON keys tip and basket.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TipOrder(
    @SerializedName("tip")
    val tip: TipDetails? = null,
    @SerializedName("basket")
    val basket: TipBasket? = null
) : Serializable
