/*
 * Gson payload that wraps a single OrderRequest under the JSON key order.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class AddCreditCardTokenRequestBodySS2(
    @SerializedName("order")
    val order: OrderRequest
)
