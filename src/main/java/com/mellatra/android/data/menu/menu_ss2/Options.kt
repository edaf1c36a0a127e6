/*
 * Gson-mapped option entry with a numeric value and whether it is the default.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

data class Options(

	@field:SerializedName("value")
	val value: Double? = null,

	@field:SerializedName("default")
	val default: Boolean? = null
)
