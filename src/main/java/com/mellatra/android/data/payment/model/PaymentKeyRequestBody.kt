/*
 * Request body that sends card data with a payment type defaulting to 1.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class PaymentKeyRequestBody(
        @SerializedName("cardData")
        val cardData: String,
        @SerializedName("paymentType")
        val paymentType: Int = 1
)
