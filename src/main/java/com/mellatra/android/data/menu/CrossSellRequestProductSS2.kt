/*
 * Cross-sell request body holding a required product list plus an optional location ID and
 * platform, serialized with Gson.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

data class CrossSellRequestProductSS2(
	@SerializedName("externalLocationId")
	val externalLocationId: Int? = null,
	@SerializedName("platform")
	val platform: String? = null,
	@SerializedName("products")
	val productList: List<CrossSellRequestProduct>
)
