/*
 * Outermost remove-coupon request body, producing JSON shaped as order.basket.id.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RemoveCouponRequestBody(
    @SerializedName(value = "order")
    val order: RemoveCouponOrder? = null
) : Serializable
