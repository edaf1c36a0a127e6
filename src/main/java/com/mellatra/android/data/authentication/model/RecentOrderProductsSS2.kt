/*
 * Holds one recent order product in a second shape. Its productId is read from the
 * "chainProductId" key. The choices, pass-through data and special instructions may be null, and
 * the other fields carry constructor defaults of zero or empty.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RecentOrderProductsSS2(
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("chainProductId")
    val productId: Long = 0L,

    @SerializedName("choices")
    val choices: List<OrderChoicesSS2>?,

    @SerializedName("customPassThroughData")
    val customPassThroughData: String?,

    @SerializedName("name")
    val name: String = "",

    @SerializedName("quantity")
    val quantity: Int = 0,

    @SerializedName("specialInstructions")
    val specialInstructions: String?,

    @SerializedName("totalCost")
    val totalCost: Double = 0.0,
) : Serializable
