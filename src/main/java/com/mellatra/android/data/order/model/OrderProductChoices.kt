/*
 * Gson-mapped option chosen on an order item: its name and quantity, with no defaults.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName

data class OrderProductChoices  constructor(
    @SerializedName("name")
    val name: String,
    @SerializedName("quantity")
    val quantity: Int
)
