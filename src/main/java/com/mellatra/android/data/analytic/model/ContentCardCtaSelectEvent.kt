/*
 * Describes a content card call-to-action being selected, as an AnalyticsObject. The caller
 * supplies the event name and category, and customAttributes turns the card fields into a flat map
 * of ten string entries.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class ContentCardCtaSelectEvent(
    val contentName: String,
    val contentCategory: String,
    val contentIndex: Int,
    val couponCode: String,
    val contentCardCtaType: String,
    val pageSource: String,
    val contentVariant: String,
    val contentCanvas: String,
    val contentCampaign: String,
    override val eventName: String,
    override val eventCategory: AnalyticCategory
): AnalyticsObject {

    /**
     * The getter builds a new map on every read. contentIndex is converted to text, pageSource is
     * sent under the page_view key, and eventName is not part of the map.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to eventCategory.categoryName,
            "analytics_content_name" to contentName,
            "analytics_content_canvas" to contentCanvas,
            "analytics_content_variant" to contentVariant,
            "analytics_content_category" to contentCategory,
            "content_card_cta_type" to contentCardCtaType,
            "page_view" to pageSource,
            "index" to contentIndex.toString(),
            "coupon_code" to couponCode,
            "analytics_content_campaign" to contentCampaign
        )
}
