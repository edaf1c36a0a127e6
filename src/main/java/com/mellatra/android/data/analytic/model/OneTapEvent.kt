/*
 * Sealed base for one-tap item events: subclasses choose the event name, and each read builds
 * attributes from the product and delivery mode under the enhanced ecommerce category.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.data.menu.Product
import com.mellatra.android.util.sanitizeForAnalytics

sealed class OneTapEvent(
    private val deliveryMode: String,
    private val product: Product,
    override val eventName: String,
    override val eventCategory: AnalyticCategory = AnalyticCategory.ENHANCED_ECOMMERCE
) : AnalyticsObject {

    override val customAttributes: Map<String, String> get() = buildMap {
        put("item_id", product.id.toString())
        // A missing product name is sent as an empty string, so the item_name key is always
        // present.
        val itemName= product.name?.sanitizeForAnalytics()?: ""
        put("item_name", itemName)
        put("event_category", eventCategory.categoryName)
        put("delivery_mode", deliveryMode)
    }
}
