/*
 * Describes one product line inside a result's details as read by Gson: its identifiers, chosen
 * options, quantity, special instructions and total cost.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.order.model.Choices

/**
 * All parameters have defaults, as in ResultDetails, so Gson gets a no-argument constructor. A
 * missing choices key yields an empty list, while a JSON null yields null.
 */
data class ResultDetailsProducts(@SerializedName("id"                  ) val id                  : Long?               = null,
                                 @SerializedName("chainProductId"      ) val chainProductId      : Long?               = null,
                                 @SerializedName("choices"             ) val choices             : ArrayList<Choices>? = arrayListOf(),
                                 @SerializedName("customPassThroughData" ) val customPassThroughData: String?             = null,
                                 @SerializedName("name"                ) val name                : String?             = null,
                                 @SerializedName("quantity"            ) val quantity            : Int?                = null,
                                 @SerializedName("specialInstructions" ) val specialInstructions : String?             = null,
                                 @SerializedName("totalCost"           ) val totalCost           : Double?             = null)
