/*
 * Full fee: integer total, currency code and a LineItems list; missing keys default to zero or
 * empty.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class FullFee(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("currencyCode") val currencyCode: String = "",
    @SerializedName("lineItems") val lineItems: List<LineItems> = listOf()
)
