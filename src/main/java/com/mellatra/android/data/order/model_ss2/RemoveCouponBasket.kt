/*
 * Basket reference whose property basketId is written under the JSON key id.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

data class RemoveCouponBasket(
    @SerializedName(value = "id")
    val basketId: String? = null
) : java.io.Serializable
