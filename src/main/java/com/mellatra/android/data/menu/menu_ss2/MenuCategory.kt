/*
 * Pairs one category's info with its product list from JSON; a missing key leaves its field null.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MenuCategory(
    @SerializedName("categoryinfo")
    var categoryInfo: CategoryInfo? = null,
    @SerializedName("products")
    var products: List<Product>? = null
) : Serializable
