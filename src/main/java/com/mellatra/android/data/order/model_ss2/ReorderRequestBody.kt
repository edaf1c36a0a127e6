/*
 * Pairs an order with a flag sent under the lowercase key ignoreunavailableproducts; by default
 * Gson omits fields left null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReorderRequestBody(
    @SerializedName("order")
    val order: OrderDetails? = null,
    @SerializedName("ignoreunavailableproducts")
    val ignoreUnavailableProducts: Boolean? = null
) : Serializable
