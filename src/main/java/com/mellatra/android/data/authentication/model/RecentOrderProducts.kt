/*
 * Holds one product from a recent order as read through Gson, and turns a list of them into tray
 * detail entries. Each entry is rebuilt as a TrayProduct, then paired with the first matching menu
 * product. Products with no match in the menu are dropped.
 */
package com.mellatra.android.data.authentication.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import java.io.Serializable

data class RecentOrderProducts(
    @SerializedName("choices")
    val choices: List<OrderChoices>,

    @SerializedName("custompassthroughdata")
    val customPassThroughData: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("productId")
    val productId: Long = 0L,

    @SerializedName("unavailable")
    var unavailable: Boolean = false,

    @SerializedName("quantity")
    val quantity: Int,

    @SerializedName("specialinstructions")
    val specialInstructions: String,

    @SerializedName("totalcost")
    val totalCost: Double,
) : Serializable {
    /**
     * Joins the choice names with the default ", " separator, so choices "Cheese" and "Bacon" give
     * "Cheese, Bacon" and no choices give an empty string.
     */
    fun getExtras(): String {
        return choices.map { it.name }.joinToString()
    }

    companion object {
        fun getTrayProducts(
            recentOrderProducts: List<RecentOrderProducts>,
            menu: List<MenuCategory>
        ): List<TrayDetailProduct> {
            // Both baseCost and totalCost take the order line's totalCost, so the base cost is not
            // split out by quantity.
            val products = recentOrderProducts.map {
                // Both ids come from productId; custom data and recipient are blank, with no
                // choices.
                TrayProduct(
                    baseCost = it.totalCost,
                    choices = emptyList(),
                    id = it.productId,
                    customData = "",
                    name = it.name,
                    productId = it.productId,
                    specialInstructions = it.specialInstructions,
                    recipient = "",
                    quantity = it.quantity,
                    totalCost = it.totalCost
                )
            }

            val recentOrderedProducts = arrayListOf<TrayDetailProduct>()

            // Categories are scanned in menu order and the first category that yields a match
            // wins. A category whose products list is null yields null through the safe call and
            // is skipped.
            products.forEach { product ->
                val firstOrNullProduct = menu.firstNotNullOfOrNull { menuCategory ->
                    menuCategory.products?.firstOrNull { menuProduct ->
                        // Products without an id are matched against the menu by name
                        if (product.productId == 0L) {
                            menuProduct.name == product.name
                        } else {
                            // A menu product with a null id gives null here, which never equals
                            // the order's productId.
                            menuProduct.id?.toLong() == product.productId
                        }
                    }
                }

                // Unmatched products are left out, so the result can be shorter than the input,
                // while keeping the input order.
                if (firstOrNullProduct != null) {
                    recentOrderedProducts.add(TrayDetailProduct(firstOrNullProduct, product))
                }
            }

            return recentOrderedProducts
        }
    }
}
