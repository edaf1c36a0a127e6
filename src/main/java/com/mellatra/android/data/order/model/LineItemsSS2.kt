/*
 * Like LineItems, but every field has a default, so Kotlin generates a no-argument constructor and
 * missing values become empty strings or zero.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class LineItemsSS2(
    @SerializedName("feeCode")
    val feeCode: String = "",
    @SerializedName("value")
    val value: Int = 0,
    @SerializedName("category")
    val category: String = ""
)
