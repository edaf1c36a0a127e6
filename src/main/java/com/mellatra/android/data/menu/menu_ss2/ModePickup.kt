/*
 * Gson-mapped pickup mode that holds the internal and vendor handoff mode names, with delivery
 * details.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

data class ModePickup(

	@field:SerializedName("internalHandoffMode")
	val internalHandoffMode: String? = null,

	@field:SerializedName("vendorHandoffMode")
	val vendorHandoffMode: String? = null,

	@field:SerializedName("delivery")
	val delivery: Delivery?
)
