/*
 * Gson model pairing an optional id with an optional internal reason.
 */
package com.mellatra.android.data.refund

import com.google.gson.annotations.SerializedName

data class SupportOptions(
    @SerializedName("id") val id: String? = null,
    @SerializedName("internalReason") val internalReason: String? = null,
)
