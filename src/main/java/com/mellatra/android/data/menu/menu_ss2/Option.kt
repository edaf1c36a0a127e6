package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.CategorizedOption
import com.mellatra.android.data.menu.ProductMetadata
import java.io.Serializable
import java.math.BigDecimal

/**
 * Every parameter has a default, so Gson can use the no-arg constructor and keep those defaults.
 * Serializable: each list element stored must also be Serializable, or writing fails.
 */
data class Option(
	@SerializedName("id")
	val id: Long? = null,
	@SerializedName("name")
	val name: String? = null,
	@SerializedName("cost")
	val cost: Double? = null,
	@SerializedName("basecalories")
	val baseCalories: String? = null,
	@SerializedName("modifiers")
	var categorizedOptions: List<CategorizedOption>? = null,
	@SerializedName("metadata")
	val metadataList :List<ProductMetadata>?=null,
	@SerializedName("chainoptionid")
	val chainOptionId :Long? = null,
	val isNegative:Boolean = false,
	var outerOptionName: String? = null,
	var outerOptionId: Long? = null,
	var adjustedCost:BigDecimal? = BigDecimal(0) ,
	var adjustedCalories:String? = "",
	var isFlavor:Boolean = false
):Serializable
