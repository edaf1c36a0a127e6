/*
 * Wraps a ValidateBasket under the JSON key basket, null unless supplied.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ValidateBasketOrder(
    @SerializedName("basket")
    val basket: ValidateBasket? = null
) : Serializable
