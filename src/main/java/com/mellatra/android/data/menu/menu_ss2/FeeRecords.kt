/*
 * Wraps the list of order fees found under the JSON key items.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.authentication.model.OrderFees

data class FeeRecords(
    @SerializedName("items")
    val items: ArrayList<OrderFees> = ArrayList(),
)
