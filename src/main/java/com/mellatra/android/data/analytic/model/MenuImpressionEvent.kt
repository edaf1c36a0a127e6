/*
 * Builds a commerce analytics event for one viewed menu category. It passes the tray, a one-item
 * menu list and the location to the parent, and maps each product in the category to an analytics
 * product.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.Tray

data class MenuImpressionEvent(
    private val tray: Tray,
    private val menuCategory: MenuCategory,
    private val location: Location
) : MellaTraCommerceEvent(
    tray = tray,
    menu = listOf(menuCategory),
    location = location
) {

    /**
     * A null product list becomes empty, so impressionProducts is then empty too.
     */
    private val menuProducts: List<Product> = menuCategory.products?: emptyList()

    val impressionProducts: List<TrayAnalyticsProduct> = menuProducts.map {
        TrayAnalyticsProduct.fromProduct(
            menuCategory = menuCategory,
            product = it,
            location = location
        )
    }

}
