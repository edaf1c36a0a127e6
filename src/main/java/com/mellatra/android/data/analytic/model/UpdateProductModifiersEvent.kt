/*
 * Builds a commerce event for a change to a tray product's modifier choices. At construction it
 * finds the product's analytics entry by id. It then turns the options that entry reports for the
 * chosen ids into option records, each carrying the detail product and the event quantity. If no
 * entry is found, the option list is empty.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.order.model.TrayProduct
import com.mellatra.android.data.order.model.TrayProduct.Companion.toTrayDetailProduct
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailProduct

data class UpdateProductModifiersEvent(
    private val tray: Tray,
    private val menu: List<MenuCategory>,
    private val location: Location,
    private val trayProduct: TrayProduct,
    private val choiceIds: Set<Long>,
    private val quantity: Int,
    val trayActionSource: TrayActionSource? = null,
) : MellaTraCommerceEvent(tray, menu, location) {
    val trayAnalyticsProduct: TrayAnalyticsProduct? = findTrayAnalyticsProduct()

    /**
     * Runs its own lookup rather than reading the field above. return@let leaves the block with an
     * empty list when nothing matches.
     */
    val trayAnalyticsProductOptions: List<TrayAnalyticsProductOption> = let {
        val trayAnalyticsProduct = findTrayAnalyticsProduct() ?: return@let emptyList()
        val trayProduct = trayDetailProduct

        // Options are kept only when their id is in choiceIds. For example, choices {3, 7} with
        // reported options 3, 5 and 7 yield records for 3 and 7 only.
        trayAnalyticsProduct.getProductOptionsToTrack(choiceIds)
            .filter { choiceIds.contains(it.id) }
            .map {
                TrayAnalyticsProductOption(trayProduct.product, it, quantity)
            }
    }

    private fun findTrayAnalyticsProduct() = TraySupport.findSingleProduct(
        this,
        trayProduct.id
    )

    /**
     * A getter, so each read rebuilds the detail product from the menu. The option block reads it
     * once into a local.
     */
    private val trayDetailProduct: TrayDetailProduct
        get() = TrayProduct.toTrayDetailProduct(trayProduct, menu)
}
