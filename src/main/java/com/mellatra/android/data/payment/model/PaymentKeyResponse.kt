/*
 * Reads a list of payment key strings from the "PaymentKeys" JSON field.
 */
package com.mellatra.android.data.payment.model

import com.google.gson.annotations.SerializedName

data class PaymentKeyResponse(
        @SerializedName("PaymentKeys")
        val paymentKeysList: List<String>
)
