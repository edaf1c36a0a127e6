package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * The total of an order and its parts (subtotal, taxes, fees, tip, discounts ...) by type.
 */
data class TotalPrice(
    @SerializedName("total") val total: Double? = null,
    @SerializedName("totalRecords") val totalRecords: TotalRecords? = null,
)
