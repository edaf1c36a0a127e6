package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.analytic.TrayTracking
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayProduct

/**
 * Analytics event for tracking product impressions.
 *
 * This class represents an analytics event that occurs when a user views a product
 * in the app. It tracks contextual information about the product's presentation
 * including its position, source, and user context.
 *
 * @property tray Current order tray containing the impression
 * @property menuCategory Category where the product appeared
 * @property location Location context where the impression occurred
 * @property product Specific product being tracked
 * @property trayProduct Optional tray-specific product instance
 * @property source Source of the tray action generating the impression
 * @property index Position of the product in the display list
 * @property isLoggedInUser Whether the user was logged in during the impression
 *
 * @see TrayActionSource
 */
data class ProductImpressionEvent(
    private val tray: Tray,
    private val menuCategory: MenuCategory,
    private val location: Location,
    private val product: Product,
    private val trayProduct: TrayProduct?,
    private val source: TrayActionSource,
    private val index: Int?,
    override val isLoggedInUser: Boolean,
) : MellaTraCommerceEvent(tray, listOf(menuCategory), location, isLoggedInUser) {
    /**
     * Built once when the event is constructed. It is declared in the class body, so data-class
     * equals, hashCode and toString ignore it, while copy() builds it again from the new
     * arguments. A missing id becomes -1L: with trayProduct null and product.id 42, trayProductId is -1
     * and productId is 42. A null index passes through unchanged.
     */
    val trayAnalyticsProduct: TrayAnalyticsProduct = TrayAnalyticsProduct.fromProduct(
        menuCategory = menuCategory,
        product = product,
        location = location,
        trayProduct = trayProduct,
        trayTracking = TrayTracking(
            index = index,
            trayProductId = trayProduct?.productId ?: -1L,
            productId = product.id ?: -1L,
            source = source,
        ),
    )
}
