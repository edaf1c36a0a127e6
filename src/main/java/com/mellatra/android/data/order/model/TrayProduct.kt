package com.mellatra.android.data.order.model

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.OrderDetailsLineItemModifier
import com.mellatra.android.data.menu.Product
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct
import java.io.Serializable

/**
 * Every parameter has a default, giving a no-arg constructor, so fields missing from the JSON keep
 * these defaults. getProducts overwrites utensilsChoice.
 */
data class TrayProduct(
    @SerializedName("basecost")
    val baseCost: Double = 0.0,
    @SerializedName("choices")
    val choices: List<Choices> = listOf(),
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("customdata")
    val customData: String? = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("productId")
    val productId: Long = 0,
    @SerializedName("specialinstructions")
    val specialInstructions: String? = "",
    @SerializedName("recipient")
    val recipient: String? = "",
    @SerializedName("quantity")
    var quantity: Int = 0,
    @SerializedName("totalcost")
    val totalCost: Double = 0.0,
    @SerializedName("utensils-choice")
    var utensilsChoice: String? = null,
    @SerializedName("orderLineItemModifiers")
    val orderLineItemModifiers: List<OrderDetailsLineItemModifier> = listOf()
) : Serializable {

    val isUtensilOptIn: Boolean
        get() = utensilsChoice == "opt-in"

    val isUtensilOptOut: Boolean
        get() = utensilsChoice == "opt-out"

    /**
     * True only for exactly "opt-in" or "opt-out"; null or any other value counts as neither.
     */
    val isUtensilProduct
        get() = isUtensilOptIn || isUtensilOptOut

    companion object {
        /**
         * Tries to find each TrayProduct in the given menu list in order
         * to build tray product details lines to display the cart items.
         *
         * This also sets the [TrayProduct.utensilsChoice] field from the matching menu product.
         */
        fun getProducts(
            trayProducts: List<TrayProduct>,
            menu: List<MenuCategory>,
            unavailableProducts: List<TrayProduct> = listOf()): List<TrayDetailProduct> {

            val products = ArrayList<TrayDetailProduct>()

            trayProductLoop@ for (trayProduct in trayProducts) {

                //
                // Scan the menu for each item in the cart:
                //
                for (category in menu) {
                    val product = category.products?.find {
                        trayProduct.productId == it.id
                    }
                    if (product != null) {
                        if (!product.unavailable) {
                            // Runs before utensilsChoice is overwritten, because data-class
                            // contains compares every field. It only ever sets the flag, which
                            // stays on the menu's own Product.
                            product.unavailable = unavailableProducts.contains(trayProduct)
                        }
                        trayProduct.utensilsChoice = product.utensilsChoice
                        products.add(TrayDetailProduct(product, trayProduct))
                        // The first category holding the id wins, so each tray product yields
                        // exactly one line, in input order.
                        continue@trayProductLoop
                    }
                }

                //
                // This means that there is a product in the order that no longer
                // exists in the menu; create a mock Product so that
                // the tray-details screen can display the item name.
                //
                val mockProduct = Product(id = 0L).apply {
                    // A product missing from the menu is always flagged unavailable and shows its
                    // tray name.
                    unavailable = true
                    name = trayProduct.name
                }
                products.add(TrayDetailProduct(mockProduct, trayProduct))
            }
            return products
        }

        /**
         * Convert a single [TrayProduct] to [TrayDetailProduct].
         */
        fun toTrayDetailProduct(trayProduct: TrayProduct, menu: List<MenuCategory>): TrayDetailProduct {
            // Unlike getProducts, a miss gives a bare Product() that is not marked unavailable,
            // and utensilsChoice is not copied.
            val product = menu.firstNotNullOfOrNull { menuCategory ->
                menuCategory.products?.find {
                    trayProduct.productId == it.id
                }
            } ?: Product()

            return TrayDetailProduct(product, trayProduct)
        }

    }
}
