/*
 * Same keys as LineItem, but every value is non-null with no defaults.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class LineItems(
    @SerializedName("feeCode")
    val feeCode: String,
    @SerializedName("value")
    val value: Int,
    @SerializedName("category")
    val category: String
)
