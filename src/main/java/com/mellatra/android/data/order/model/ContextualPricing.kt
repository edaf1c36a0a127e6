/*
 * Gson model carrying two pricing flags, isPosValidated and isSyndicated, from JSON.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class ContextualPricing(
    @SerializedName("isPosValidated")
    val isPosValidated: Boolean,
    @SerializedName("isSyndicated")
    val isSyndicated: Boolean
)
