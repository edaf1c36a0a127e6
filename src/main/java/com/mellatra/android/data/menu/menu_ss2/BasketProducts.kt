/*
 * Gson-mapped basket line item: identifiers, category, quantity, price, selected options and
 * utensils choice, each scalar nullable.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, a no-argument constructor exists, so keys absent from
 * JSON keep these defaults, including an empty selectedOptions list.
 */
data class BasketProducts (
    @SerializedName("productId")
    val productId: Long? = null,

    @SerializedName("canonicalName")
    val canonicalName: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("chainProductId")
    val chainProductId: Long? = null,

    @SerializedName("category")
    val category: String? = null,

    @SerializedName("quantity")
    val quantity: Int? = null,

    @SerializedName("productPrice")
    val productPrice: Double? = null,

    @SerializedName("selectedOptions")
    val selectedOptions: ArrayList<SelectedOptions> = ArrayList(),

    @SerializedName("utensilsChoice")
    val utensilsChoice: String? = null,
)
