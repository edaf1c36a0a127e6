/*
 * Models a reorder analytics event carrying e-commerce details, and flattens them through
 * customAttributes into a string map for the analytics layer.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

/**
 * Unless a caller overrides them, the defaults give every reorder the event name reorder_previous
 * under the enhanced e-commerce category.
 */
data class ReorderEvent(
    // ----- E-commerce fields ------
    val discount: Double,
    val favoriteOrder: Boolean,
    val productsList: String,
    val promoApplied: String?,
    val shackLocationId: String?,
    val shackLocationName: String?,
    val tax: String,
    val transactionId: String?,
    val totalAmount: Double?,
    val sourcePage: String,
    // ------ Analytic Event Fields ------
    override val eventName: String = "reorder_previous",
    override val eventCategory: AnalyticCategory = AnalyticCategory.ENHANCED_ECOMMERCE
) : AnalyticsObject {
    /**
     * The map is rebuilt on each read. Null optional fields become empty strings, so every key is
     * always present. Numbers use Kotlin's toString, so a discount of 2.5 is sent as "2.5".
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to eventCategory.categoryName,
            "discounts" to discount.toString(),
            "favorite_order" to favoriteOrder.toString(),
            "products_list" to productsList,
            "promo_applied" to (promoApplied ?: ""),
            "shack_location_id" to (shackLocationId ?: ""),
            "shack_location_name" to (shackLocationName ?: ""),
            "tax" to tax,
            "transaction_id" to (transactionId ?: ""),
            "total_amount" to (totalAmount?.toString() ?: ""),
            "source_page" to sourcePage
        )
}
