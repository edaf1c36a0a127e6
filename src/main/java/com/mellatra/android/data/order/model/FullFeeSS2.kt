/*
 * Mirrors FullFee, except line items deserialize as LineItemsSS2; missing keys stay empty or zero.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class FullFeeSS2(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("currencyCode") val currencyCode: String = "",
    @SerializedName("lineItems") val lineItems: List<LineItemsSS2> = listOf()
)
