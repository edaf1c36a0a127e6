/*
 * Holds a basket id serialized under the JSON key id and exposed as basketId.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ValidateBasket(
    @SerializedName("id")
    val basketId: String? = null
) : Serializable
