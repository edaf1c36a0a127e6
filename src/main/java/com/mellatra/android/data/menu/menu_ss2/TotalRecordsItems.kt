/*
 * Gson model for one total record entry: an amount with its type, both nullable.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

data class TotalRecordsItems (
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("type") val type: String? = null
)
