/*
 * Describes the view_item event, whose attributes map each constructor field under a fixed key.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class ViewItemOptimizelyEvent(
    val name: String,
    val id: String,
    val price: String,
    val quantity: String,
    val category: String,
    val itemListName: String,
    override val eventName: String = "view_item",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {

    /**
     * Unlike the list event, price arrives already formatted as a String and is passed through
     * unchanged. itemListName is the only key that is renamed, to item_list_name.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "name" to name,
            "id" to id,
            "price" to price,
            "quantity" to quantity,
            "category" to category,
            "item_list_name" to itemListName
        )
}
