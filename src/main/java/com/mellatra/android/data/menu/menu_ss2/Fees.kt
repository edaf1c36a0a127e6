/*
 * Groups fee line items with a currency code and total; since every parameter has a default,
 * Kotlin also generates a no-argument constructor.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

data class Fees(
    @SerializedName("currencyCode")
    val currencyCode: String? = null,
    @SerializedName("lineItems")
    val lineItems: ArrayList<FeesLineItems> = ArrayList(),
    @SerializedName("total")
    val total: Double? = null
)
