/*
 * Describes one payment as Gson reads it from JSON, each property bound to the key named in its
 * SerializedName annotation.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName

/**
 * All properties default to null, so JSON keys that are absent leave them null.
 */
data class PaymentRecord(
    @SerializedName("brand")
    val brand: String? = null,
    @SerializedName("lastDigits")
    val lastDigits: String? = null,
    @SerializedName("nameOnCard")
    val nameOnCard: String? = null,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("authId")
    val authId: String? = null,
    @SerializedName("referenceId")
    val referenceId: String? = null,
    @SerializedName("type")
    val type: String? = null,
)
