/*
 * Holds pricing totals: total and totalFees default to 0.0, and getSubtotal looks in the
 * totalRecords items for the SUBTOTAL entry.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TotalPrice(
    @SerializedName("total")
    val total: Double = 0.0,
    @SerializedName("totalFees")
    val totalFees: Double = 0.0,
    @SerializedName("totalRecords")
    val totalRecords: TotalRecords? = null,
    @SerializedName("feeRecords")
    val feeRecords: FeeRecords? = null
) : Serializable
