/*
 * Gson model carrying a pickup's internal and vendor handoff modes, both defaulting to empty
 * strings.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class Pickup constructor(
    @SerializedName("internalHandoffMode") val internalHandoffMode: String = "",
    @SerializedName("vendorHandoffMode") val vendorHandoffMode: String =""
)
