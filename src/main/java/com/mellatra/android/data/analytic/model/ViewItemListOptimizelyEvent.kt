/*
 * Describes the view_item_list event for a single item, carrying its name, id, price, variant,
 * category and quantity.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class ViewItemListOptimizelyEvent(
    val name: String,
    val id: String,
    val price: Double,
    val variant: String,
    val category: String,
    val quantity: String,
    override val eventName: String = "view_item_list",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {

    /**
     * price is the only non-String field and is converted with Double.toString, so 4.5 is sent as
     * "4.5" and 5.0 as "5.0". The keys match the property names one to one.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "name" to name,
            "id" to id,
            "price" to price.toString(),
            "variant" to variant,
            "category" to category,
            "quantity" to quantity
        )
}
