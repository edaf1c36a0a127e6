/*
 * Gson-mapped order line item with its chosen options, plus a companion helper that turns tray
 * items into menu Product objects by matching names across the menu's categories.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.Product

data class OrderProduct(
    @SerializedName("name")
    val name: String,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("totalCost")
    val totalCost: Double,
    @SerializedName("specialInstructions")
    val specialInstructions: String,
    @SerializedName("customPassThroughData")
    val customPassThroughData: String,
    @SerializedName("choices")
    val choices: List<OrderProductChoices>
) {

    companion object {
        /**
         * The result follows tray order, drops tray items with no name match and repeats repeated
         * names. For example, tray [A, A, X] with X absent from the menu gives [A, A].
         */
        fun getProducts(
            trayProducts: List<OrderProduct>,
            menu: List<MenuCategory>
        ): List<Product> {
            val products: MutableList<Product> = ArrayList()

            trayProducts.forEach { trayProduct ->
                for (category in menu) {
                    val found: Product? = category.products?.firstOrNull { product ->
                        product.name == trayProduct.name
                    }

                    if (found != null) {
                        products.add(found)
                        // Only the first category holding the name counts, so a name listed in two
                        // categories yields the earlier category's product.
                        break
                    }
                }
            }

            return products
        }
    }
}
