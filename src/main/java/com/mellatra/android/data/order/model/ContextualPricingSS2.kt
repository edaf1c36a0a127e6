/*
 * Holds the same two JSON flags as ContextualPricing, but both default to false, which gives the
 * class a no-argument constructor.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class ContextualPricingSS2(

    @SerializedName("isPosValidated")
    val isPosValidated: Boolean = false,

    @SerializedName("isSyndicated")
    val isSyndicated: Boolean = false
)
