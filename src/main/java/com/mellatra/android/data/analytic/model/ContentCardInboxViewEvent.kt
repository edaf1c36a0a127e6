/*
 * Describes a view of the content card inbox, as an AnalyticsObject. Its customAttributes getter
 * pairs the card fields with the inbox alert count in a string map.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

/**
 * contentIndex and inboxAlertCount are already strings, so the caller must format them, and
 * nothing checks that they hold numbers.
 */
class ContentCardInboxViewEvent(
    val contentName: String,
    val contentCategory: String,
    val contentIndex: String,
    val couponCode: String,
    val contentCardCtaType: String,
    val pageSource: String,
    val contentVariant: String,
    val contentCanvas: String,
    val ctaButtonAvailable: String,
    val inboxAlertCount: String,
    override val eventName: String,
    override val eventCategory: AnalyticCategory
) : AnalyticsObject  {

    /**
     * Recomputed on each read. toString on the String contentIndex returns the same text, and
     * pageSource is sent under page_view.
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
            "cta_button_available" to ctaButtonAvailable,
            "inbox_alert_count" to inboxAlertCount
        )
}
