/*
 * Same order line item as OrderProduct, but every field has a default. Kotlin then emits a
 * no-argument constructor, so Gson leaves fields missing from the JSON at these defaults instead
 * of null. Its getProducts does the same name lookup against the menu.
 */
package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.Product

data class OrderProductSS2(
    @SerializedName("name") val name: String = "",
    @SerializedName("quantity") val quantity: Int = 0,
    @SerializedName("totalCost") val totalCost: Double = 0.0,
    @SerializedName("specialInstructions") val specialInstructions: String = "",
    @SerializedName("customPassThroughData") val customPassThroughData: String = "",
    @SerializedName("choices") val choices: List<OrderProductChoicesSS2> = emptyList()
) {

    companion object {
        fun getProducts(
            trayProducts: List<OrderProductSS2>,
            menu: List<MenuCategory>
        ): List<Product> {
            val products: MutableList<Product> = ArrayList()

            trayProducts.forEach { trayProduct ->
                for (category in menu) {
                    // A category whose products list is null is skipped instead of failing.
                    val found: Product? = category.products?.firstOrNull { product ->
                        product.name == trayProduct.name
                    }

                    if (found != null) {
                        products.add(found)
                        // The first category with a match wins, so each tray item adds at most one
                        // product.
                        break
                    }
                }
            }

            return products
        }
    }
}
