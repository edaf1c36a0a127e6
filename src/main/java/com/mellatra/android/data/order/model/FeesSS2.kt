/*
 * Fee summary: integer total, currency code and line items; keys missing from JSON keep the empty
 * defaults.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class FeesSS2(
    @SerializedName("currencyCode") val currencyCode: String = "",
    @SerializedName("lineItems") val lineItems: List<LineItem> = listOf(),
    @SerializedName("total") val total: Int = 0
)
