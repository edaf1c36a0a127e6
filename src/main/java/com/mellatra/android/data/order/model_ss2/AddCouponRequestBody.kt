/*
 * The top-level add-coupon body, with Gson nesting the order under "order".
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddCouponRequestBody(@SerializedName("order")val order: AddCouponOrder? = null
) : Serializable
