/*
 * Models one line item of a past order as Gson reads it, works out its per-unit and total cost
 * from the unit price and its modifiers, and marks utensil opt-in or opt-out items. The companion
 * turns a list of these items into TrayDetailProduct values. Each item first becomes a TrayProduct
 * holding its description, quantity, total cost and modifiers, and is then looked up in the menu
 * categories and paired with the menu product it matches.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct

import java.io.Serializable

data class OrderDetailsLineItem (
    @SerializedName("description")
    val description: String,
    @SerializedName("orderLineItemModifiers")
    val orderLineItemModifiers: List<OrderDetailsLineItemModifier> = emptyList(),
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("unitPrice")
    val unitPrice: Double,
    @SerializedName("images")
    val images: OrderDetailsLineItemImages?,
    @SerializedName("chainProductId")
    val chainProductId: Long,
    @SerializedName("category")
    val category: String,
    // "opt-in" or "opt-out" for utensil products.
    @SerializedName("utensilsChoice")
    val utensilsChoice: String? = null,
) : Serializable {
    /**
     * Only the exact constant strings count, so a null or any other value makes both flags, and
     * therefore isUtensilProduct, false.
     */
    val isUtensilOptOut: Boolean get() = utensilsChoice == UTENSIL_OPT_OUT
    val isUtensilOptIn: Boolean get() = utensilsChoice == UTENSIL_OPT_IN
    val isUtensilProduct: Boolean get() = isUtensilOptIn || isUtensilOptOut

    /**
     * Modifier costs are charged once per unit, so modifiers summing to 1.50 with a unitPrice of
     * 8.00 and a quantity of 2 give 1.50*2 + 8.00*2 = 19.00, and with no modifiers the result is
     * just unitPrice*quantity.
     */
    val totalCost: Double
        get() = orderLineItemModifiers.sumOf { it.getTotalCost() } * quantity + unitPrice * quantity

    /**
     * Same sum without the quantity, so the example above gives 9.50.
     */
    val unitCost: Double
        get() = orderLineItemModifiers.sumOf { it.getTotalCost() } + unitPrice

    /**
     * Modifier descriptions joined with commas, or an empty string when there are no modifiers.
     */
    val extras: String
        get() = orderLineItemModifiers.map { item -> item.description }.joinToString()

    companion object {
        const val UTENSIL_OPT_IN  = "opt-in"
        const val UTENSIL_OPT_OUT = "opt-out"

        /**
         * Converts [OrderDetailsLineItem]s into [TrayDetailProduct]s by matching each one to a menu
         * product by productId, or by name when the productId is 0.
         */
        fun getTrayProducts(
            recentOrderProducts: List<OrderDetailsLineItem>,
            menu: List<MenuCategory>,
        ): List<TrayDetailProduct> {
            val trayProducts = recentOrderProducts.map { product ->
                TrayProduct(
                    product.totalCost,
                    emptyList(),
                    0L,
                    "",
                    product.description,
                    0L,
                    "",
                    "",
                    product.quantity,
                    product.totalCost,
                    "",
                    product.orderLineItemModifiers,
                )
            }

            val result = mutableListOf<TrayDetailProduct>()
            // Categories are searched in menu order and the first match wins. A category with null
            // products is skipped, and an item that matches no category is dropped, so the result
            // can be shorter than the input.
            trayProducts.forEach { historicalTrayProduct ->
                for (category in menu) {
                    val menuProduct = category.products?.find { menuProduct ->
                        if (historicalTrayProduct.productId == 0L) {
                            menuProduct.name == historicalTrayProduct.name
                        } else {
                            menuProduct.id == historicalTrayProduct.productId
                        }
                    }
                    if (menuProduct != null) {
                        // The TrayProduct's utensil choice is overwritten with the menu product's
                        // value before it is wrapped.
                        historicalTrayProduct.utensilsChoice = menuProduct.utensilsChoice
                        result.add(TrayDetailProduct(menuProduct, historicalTrayProduct))
                        break
                    }
                }
            }
            return result
        }
    }
}
