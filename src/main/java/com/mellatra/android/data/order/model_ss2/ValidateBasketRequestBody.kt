/*
 * Request body whose optional order is serialized under the JSON key "order".
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ValidateBasketRequestBody(
    @SerializedName("order")
    val order: ValidateBasketOrder? = null
) : Serializable
