/*
 * Holds the tax total and the per-tax records parsed from JSON, with taxRecords defaulting to an
 * empty list rather than null.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

data class PricingDetailsTaxes(
    @SerializedName("totalTaxes")
    val totalTaxes: Double? = null,
    @SerializedName("taxRecords")
    val taxRecords: ArrayList<TaxRecords> = arrayListOf(),
)
