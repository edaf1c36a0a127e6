/*
 * Builds an upsell commerce event for one product and exposes its fields as strings. It prefers an
 * analytics product already in the tray with the same id and an UPSELL source. Otherwise it builds
 * one from the product, its menu category and the location.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.Tray

data class UpsellCommerceEvent(
    private val tray: Tray,
    private val menu: List<MenuCategory>,
    private val location: Location,
    private val product: Product
) : MellaTraCommerceEvent(tray, menu, location) {

    /**
     * When the product has no category in the menu, an empty MenuCategory() is used so that
     * building still succeeds.
     */
    private val trayAnalyticsProduct = trayAnalyticsProducts.firstOrNull {
        it.productId == product.id?.toString() && it.trayActionSource == TrayActionSource.UPSELL
    } ?: TrayAnalyticsProduct.fromProduct(MenuCategory.getCategory(product, menu) ?: MenuCategory(),
            product, location)


    /**
     * Kotlin's toString on a null id gives the text null, so this value is never itself null. An
     * id of 42 gives "42".
     */
    val productId = product.id.toString()

    val quantity = trayAnalyticsProduct.quantity.toString()

    val productName = trayAnalyticsProduct.name

    val unitPrice = trayAnalyticsProduct.unitPrice.toString()

    val variant = trayAnalyticsProduct.modifierNames

    val category = trayAnalyticsProduct.category.toString()

    val brand = location.name.toString()

    val totalProductAccount = trayAnalyticsProduct.totalProductAccount

    val cartIndex = trayAnalyticsProduct.cartIndex.toString()

}
