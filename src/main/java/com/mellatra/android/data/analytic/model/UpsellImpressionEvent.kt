/*
 * Builds the upsell impression analytics event, exposing the item name without ™ marks, the price
 * rounded to two decimals and the lowercased upsell source as string attributes.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.data.analytic.TrayActionSource
import java.math.BigDecimal
import java.math.RoundingMode

data class  UpsellImpressionEvent(
    val itemName : String,
    val price: BigDecimal,
    override val eventName: String = "upsell_impression",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
): AnalyticsObject{
    /**
     * HALF_DOWN sends exact halves down: 1.005 becomes "1.00", while 1.006 becomes "1.01".
     */
    override val customAttributes: Map<String, String>
        get() = mapOf("item_name" to itemName.replace("™",""),
            "price" to price.setScale(2, RoundingMode.HALF_DOWN).toString(),
            "item_list_name" to TrayActionSource.UPSELL.toLowerCase()
        )
}
