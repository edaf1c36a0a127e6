/*
 * Uses the same JSON names as OrderCustomFields, but value and validationRegex may be null, and a
 * Kotlin caller must pass only those two.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class OrderCustomFieldsSS2(
	@SerializedName("id") val id: Int = 0,
	@SerializedName("label") val label: String = "",
	@SerializedName("value") val value: String?,
	@SerializedName("isRequired") val isRequired: Boolean = false,
	@SerializedName("validationRegex") val validationRegex: String?,
	@SerializedName("scope") val scope: String = ""
)
