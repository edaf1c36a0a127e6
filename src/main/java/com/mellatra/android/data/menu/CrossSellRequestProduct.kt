/*
 * Cross-sell request entry; categoryId is written to JSON under the key "categoryName".
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

data class CrossSellRequestProduct(
	@SerializedName("productId")
	val productId: Long? = null,
	@SerializedName("categoryName")
	val categoryId: String? = null
	)
