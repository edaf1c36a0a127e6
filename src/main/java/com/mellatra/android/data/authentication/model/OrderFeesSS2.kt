/*
 * Reads fee JSON keyed by value, feeCode and category into amount, description and category. Every
 * field has a default.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderFeesSS2(
    @SerializedName("value") val amount: Double = 0.0,
    @SerializedName("feeCode") val description: String = "",
    @SerializedName("category") val category: String = ""
): Serializable
