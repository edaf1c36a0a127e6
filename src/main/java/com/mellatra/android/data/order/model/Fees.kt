/*
 * Single fee line with amount, description and note, Serializable so it can nest inside
 * FeeBottomSheetDetails.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Fees(
    @SerializedName("amount")
    val amount: Double,

    @SerializedName("description")
    val description: String,

    @SerializedName("note")
    val note: String
) : Serializable
