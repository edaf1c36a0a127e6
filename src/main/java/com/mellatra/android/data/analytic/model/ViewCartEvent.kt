/*
 * Describes the view_cart analytics event, carrying the shack location and product count that the
 * caller supplies.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class ViewCartEvent(
    val shackLocationId: String,
    val productCount: String,
    val shackLocationName: String,
    override val eventName: String = "view_cart",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * The map is built anew on each read. platform and source_page are fixed values, while the
     * other three entries echo the constructor fields; productCount is already a String.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "platform" to "android",
            "source_page" to "Basket",
            "shack_location_id" to shackLocationId,
            "product_count" to productCount,
            "shack_location_name" to shackLocationName
        )
}
