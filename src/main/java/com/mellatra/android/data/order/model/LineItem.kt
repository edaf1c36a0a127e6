/*
 * Fee line holding category, fee code and integer value, each nullable when absent.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class LineItem(
    @SerializedName("category")
    val category: String?,
    @SerializedName("feeCode")
    val feeCode: String?,
    @SerializedName("value")
    val value: Int?
)
