/*
 * Holds one custom order field read through Gson by its JSON names, with its label, value,
 * required flag, validation pattern and scope.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class OrderCustomFields(
	@SerializedName("id") val id: Int,
	@SerializedName("label") val label: String,
	@SerializedName("value") val value: String,
	@SerializedName("isRequired") val isRequired: Boolean,
	@SerializedName("validationRegex") val validationRegex: String,
	@SerializedName("scope") val scope: String
)
