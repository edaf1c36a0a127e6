/*
 * Carries one order's money totals, read by Gson from upper-case JSON keys such as TOTAL and TIP;
 * every amount is a Double, and the class can go through Java serialization.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderDetailsTotals(
    @SerializedName("TOTAL_FEES") val totalFees : Double,
    @SerializedName("TOTAL") val total : Double,
    @SerializedName("SUBTOTAL") val subtotal : Double,
    @SerializedName("TIP") val tip : Double,
    @SerializedName("TAXES_TOTAL") val taxesTotal : Double,
    @SerializedName("DISCOUNT_TOTAL") val discountTotal : Double,
    @SerializedName("DELIVERY_FEE") val deliveryFees : Double,
    @SerializedName("ADDITIONAL_TOTAL_FEES") val additionalTotalFees : Double
) : Serializable
