/*
 * Holds one order line item that Gson maps to and from JSON; it is also java.io.Serializable.
 */
package com.mellatra.android.data.order.model_ss2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * totalCost is stored on its own, so changing the mutable quantity or unitPrice does not recompute
 * it; the property selectedOption reads the JSON key selectedOptions.
 */
data class Product(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("description")
    val description: String = "",

    @SerializedName("chainProductId")
    val chainProductId: Long = 0,

    @SerializedName("productId")
    val productId: Long = 0,

    @SerializedName("quantity")
    var quantity: Int = 0,

    @SerializedName("unitPrice")
    var unitPrice: Double = 0.0,

    @SerializedName("totalCost")
    val totalCost: Double = 0.0,

    @SerializedName("modifiers")
    val modifiers: List<Modifiers> = emptyList(),

    @SerializedName("selectedOptions")
    val selectedOption: List<Modifiers> = emptyList()
) : Serializable
