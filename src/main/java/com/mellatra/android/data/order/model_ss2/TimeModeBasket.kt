/*
 * Basket reference whose basketId property maps to the JSON key "id".
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TimeModeBasket(
    @SerializedName("id")
    val basketId: String? = null
) : Serializable
