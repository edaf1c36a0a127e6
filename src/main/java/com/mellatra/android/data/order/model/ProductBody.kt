/*
 * Gson request body for one product line, sending id, quantity and options under lowercase keys.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class ProductBody(
    @SerializedName("productid") val productId : Long,
    @SerializedName("quantity") val quantity : Int,
    @SerializedName("options") val options : String)
