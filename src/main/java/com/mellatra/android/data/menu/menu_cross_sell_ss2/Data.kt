/*
 * Payload of the cross-sell response; the products list is nullable when absent.
 */
package com.mellatra.android.data.menu.menu_cross_sell_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.menu_ss2.Product
import java.io.Serializable

data class Data(
    @SerializedName("products")
    val product: List<Product>?
) : Serializable
