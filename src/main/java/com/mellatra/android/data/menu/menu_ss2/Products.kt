package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can build this through the no-argument constructor: a
 * missing "choices" key leaves an empty list, but an explicit JSON null makes it null.
 */
data class Products(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("baseCost") val baseCost: Double? = null,
    @SerializedName("chainProductId") val chainProductId: Long? = null,
    @SerializedName("choices") val choices: ArrayList<ProductsChoices>? = ArrayList(),
    @SerializedName("customData") val customData: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("productId") val productId: Long? = null,
    @SerializedName("quantity") val quantity: Int? = null,
    @SerializedName("recipient") val recipient: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("specialInstructions") val specialInstructions: String? = null,
    @SerializedName("totalCost") val totalCost: Double? = null
)
