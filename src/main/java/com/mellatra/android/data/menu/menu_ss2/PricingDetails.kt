/*
 * Groups an order's price parts (currency code, total, tip and taxes), each read by Gson from the
 * matching JSON key.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.order.model_ss2.Tip

data class PricingDetails(
    @SerializedName("currencyCode")
    val currencyCode: String? = null,
    @SerializedName("totalPrice")
    val totalPrice: TotalPrice,
    @SerializedName("tip")
    val tip: Tip,
    @SerializedName("taxes")
    val taxes: PricingDetailsTaxes,
)
