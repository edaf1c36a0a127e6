/*
 * The basket section of an add-product request: an optional basket id and the product lines, which
 * default to an empty list rather than null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddProductBasket(@SerializedName("id")
                            val id: String? = null,
                            @SerializedName("products")
                            val products: List<AddProductsBody> = emptyList()
                               ): Serializable
