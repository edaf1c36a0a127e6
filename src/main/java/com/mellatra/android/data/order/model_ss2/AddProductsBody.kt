/*
 * One product line in an add-product basket. It carries product and chain-product ids,
 * description, category, quantity, unit price and the chosen options, each under its own property
 * name.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. A line built
 * without options sends an empty list.
 */
data class AddProductsBody(@SerializedName("productId")
                           val productId: Long? = null,
                           @SerializedName("chainProductId")
                           val chainProductId: Long? = null,
                           @SerializedName("description")
                           val description: String? = null,
                           @SerializedName("category")
                           val category: String? = null,
                           @SerializedName("quantity")
                           val quantity: Int? = null,
                           @SerializedName("unitPrice")
                           val unitPrice: Double? = null,
                           @SerializedName("selectedOptions")
                           val selectedOptions: List<AddProductSelectedOptions> = emptyList()
) : Serializable
