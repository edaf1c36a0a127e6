/*
 * One option chosen on a product line, sent as id, type, amount and quantity. With Gson's default
 * settings, null fields are left out of the JSON.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddProductSelectedOptions (@SerializedName("id") val id: Long? = null,
                                      @SerializedName("type") val type: String? = null,
                                      @SerializedName("amount") val amount: Double? = null,
                                      @SerializedName("quantity") val quantity: Int? = null
) : Serializable
