/*
 * Holds an order's internal and vendor handoff modes as raw strings from upper-case JSON keys.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderDetailsTypes(
    @SerializedName("INTERNAL_HANDOFF_MODE") val internalHandoffMode : String,
    @SerializedName("VENDOR_HANDOFF_MODE") val vendorHandoffMode : String
) : Serializable
