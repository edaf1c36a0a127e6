/*
 * Records a quantity change to one tray product as a commerce event. The tray, menu, location and
 * login flag go to the base event, and the matching analytics product is looked up once, by the
 * product's id, when the event is built.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayProduct

data class UpdateProductEvent(
    private val tray: Tray,
    private val menu: List<MenuCategory>,
    private val location: Location,
    private val trayProduct: TrayProduct,
    val quantity: Int,
    val includeProductOptions: Boolean = true,
    val trayActionSource: TrayActionSource? = null,
    override val isLoggedInUser: Boolean,
) : MellaTraCommerceEvent(tray, menu, location, isLoggedInUser) {
    /**
     * Initialized after the base-class constructor has run, so base state is already set when this
     * is passed to the lookup. The result is stored, not recomputed on each read.
     */
    val trayAnalyticsProduct = findTrayAnalyticsProduct()
    private fun findTrayAnalyticsProduct() = TraySupport.findSingleProduct(
        this,
        trayProduct.id
    )
}
