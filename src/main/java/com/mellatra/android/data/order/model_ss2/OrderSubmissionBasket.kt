/*
 * Order basket under the JSON keys id and products; products must be given, while id may be
 * absent.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderSubmissionBasket(
    @SerializedName(value = "id")
    val id: String? = null,
    @SerializedName(value = "products")
    val products: List<CartProduct>
) : Serializable
