package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

/**
 * @property quantity The quantity of a modifier selected for a product parent item
 * @property amount The amount charged for this modifier
 * @property chainOptionId The ID assigned to a top-level modifier set
 * @property optionId The ID assigned to an individual modifier control
 * @property description The modifier name
 * @property optionPrice The modifier's price
 */
data class Modifiers(

    @SerializedName("quantity")
    val quantity : Int,

    @SerializedName("amount")
    val amount: BigDecimal,

    @SerializedName("chainOptionId")
    val chainOptionId: String,

    @SerializedName("optionId")
    val optionId: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("optionPrice")
    val optionPrice: BigDecimal,
): Serializable
