/*
 * Gson-mapped entry of Products.choices, holding cost, quantity, indent, name and several ids;
 * every field is nullable and defaults to null.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

data class ProductsChoices(
    @SerializedName("cost") val cost: Double? = null,
    @SerializedName("quantity") val quantity: Int? = null,
    @SerializedName("indent") val indent: Int? = null,
    @SerializedName("metric") val metric: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("optionid") val optionid: Long? = null,
    @SerializedName("id") val id: Long? = null,
    @SerializedName("customfields") val customfields: String? = null,
    @SerializedName("chainchoiceid") val chainchoiceid: Long? = null
)
