/*
 * Gson request body naming an order by id, with optional order reference and unavailable-products
 * flag defaulting to true.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class TrayOrderBody(

    @SerializedName("id")
    val id: String,

    @SerializedName("orderref")
    val orderRef: String? = null,

    @SerializedName("ignoreunavailableproducts")
    val ignoreUnavailableProduct: Boolean = true
)
