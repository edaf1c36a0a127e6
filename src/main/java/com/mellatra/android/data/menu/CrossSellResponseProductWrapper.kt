/*
 * One cross-sell result as parsed by Gson, carrying an optional full Product alongside its IDs,
 * name and a weight that defaults to null.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

data class CrossSellResponseProductWrapper(
	@SerializedName("product")
	val product: Product?,
	@SerializedName("product_chain_product_id")
	val productChainProductId: Int?,
	@SerializedName("productId")
	val productId: Int?,
	@SerializedName("product_name")
	val productName: String?,
	@SerializedName("weight")
	val weight: Double? = null
	)
