package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * The discounts applied to an order.
 */
data class Discounts(
    @SerializedName("item") val item: List<DiscountsItem> = emptyList(),
)
