package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Represents a modifier previously added to an order line item.
 */
data class OrderDetailsLineItemModifier (
    @SerializedName("amount") val amount: Double,
    @SerializedName("description") val description: String,
    @SerializedName("quantity") val quantity: Int
) : Serializable {

    /**
     * Cost of this modifier across its quantity, e.g. 2 at 1.50 gives 3.0.
     */
    fun getTotalCost() : Double {
        return quantity * amount
    }
}
