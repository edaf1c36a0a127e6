/*
 * Describes the analytics event for confirming an edit to a cart item, with the
 * "confirm_edit_cart_item" name and enhanced-ecommerce category as defaults. Its attributes
 * combine location fields from the wrapped commerce event with details of the first tray product,
 * plus fixed domain and source page values.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class EditCartItemEvent(
    val mellaTraCommerceEvent: MellaTraCommerceEvent,
    override val eventName: String = "confirm_edit_cart_item",
    override val eventCategory: AnalyticCategory = AnalyticCategory.ENHANCED_ECOMMERCE,
) :
    AnalyticsObject {
    /**
     * Rebuilt on each read, so it reflects the wrapped event's current values; null fields become
     * empty strings, and calories is converted with toString.
     */
    override val customAttributes: Map<String, String>
        get() {
            // Only the first product is reported. The list needs at least one entry, because
            // reading index 0 of an empty list throws when the attributes are requested.
            val product = mellaTraCommerceEvent.trayAnalyticsProducts[0]
            return mapOf(
                "shack_location_id" to (mellaTraCommerceEvent.locationId ?: ""),
                "shack_location_name" to (mellaTraCommerceEvent.locationName ?: ""),
                ITEM_CALORIES to product.calories.toString(),
                PRODUCT_ALLERGENS to (product.allergens ?: ""),
                PRODUCT_DOMAIN to "Basket",
                PRODUCT_ID to (product.productId ?: ""),
                PRODUCT_NAME to (product.name ?: ""),
                SOURCE_PAGE to "checkout",
            )
        }

    companion object {
        const val ITEM_CALORIES = "item_calories"
        const val PRODUCT_ID = "product_id"
        const val PRODUCT_ALLERGENS = "product_allergens"
        const val PRODUCT_DOMAIN = "product_domain"
        const val PRODUCT_NAME = "product_name"
        const val SOURCE_PAGE = "source_page"
        const val PLATFORM = "platform"
    }
}
