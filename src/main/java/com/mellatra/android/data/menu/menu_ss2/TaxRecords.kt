package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * One tax of an order and its amount.
 */
data class TaxRecords(
    @SerializedName("type") val type: String? = null,
    @SerializedName("amount") val amount: Double? = null,
)
