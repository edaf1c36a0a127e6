/*
 * Middle layer of the remove-coupon request body, nesting a basket under the JSON key basket.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

data class RemoveCouponOrder(
    @SerializedName(value = "basket")
    val basket: RemoveCouponBasket? = null
) : java.io.Serializable
