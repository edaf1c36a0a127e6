/*
 * Holds a quote identifier and Long time values as Gson-mapped fields, all nullable and defaulting
 * to null.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Any field may be missing from the JSON, so callers must null-check each one before use.
 */
data class QuoteDetails(
    @SerializedName("quoteId")
    val quoteId: String? = null,

    @SerializedName("quoteStart")
    val quoteStart: Long? = null,

    @SerializedName("quoteEnd")
    val quoteEnd: Long? = null,

    @SerializedName("estimatePickupAt")
    val estimatePickupAt: Long? = null,

    @SerializedName("quoteExpiresAt")
    val quoteExpiresAt: Long? = null
) : Serializable
