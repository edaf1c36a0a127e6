/*
 * Describes one line listed by Fees and FeeRecords, with an amount, an optional description and an
 * optional note.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The amount is nullable yet defaults to 0.0, so an absent key gives 0.0 while an explicit JSON
 * null gives null.
 */
data class LineItems(
    @SerializedName("amount")
    val amount: Double? = 0.0,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("note")
    val note: String? = null
): Serializable
