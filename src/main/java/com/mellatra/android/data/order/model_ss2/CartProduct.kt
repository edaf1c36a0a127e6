/*
 * Holds one product entry of an order as a Gson-mapped, Serializable value; id, name and category
 * are required, while options and utensils choice are optional.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CartProduct(
    @SerializedName("productId")
    val productId: Long,
    @SerializedName("canonicalName")
    val canonicalName: String,
    @SerializedName("category")
    val category: String,

    @SerializedName("selectedOptions")
    val selectedOptions: List<SelectedOption>? = null,

    @SerializedName("utensilsChoice")
    val utensilsChoice: String? = null,

    ) : Serializable
