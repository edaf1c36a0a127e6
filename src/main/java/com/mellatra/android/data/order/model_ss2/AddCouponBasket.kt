/*
 * The basket targeted by an add-coupon request, identified only by its "id".
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddCouponBasket(@SerializedName("id") val basketId:String? = null): Serializable
