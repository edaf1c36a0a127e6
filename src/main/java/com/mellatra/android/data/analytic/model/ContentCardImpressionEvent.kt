/*
 * Describes a content card being shown, as an AnalyticsObject. Its customAttributes getter maps
 * the card fields, CTA availability and challenge progress to string values under fixed keys.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

/**
 * This is a plain class rather than a data class, so two events with equal fields are not equal
 * and there is no copy().
 */
class ContentCardImpressionEvent(
    val contentName: String,
    val contentCategory: String,
    val contentIndex: Int,
    val couponCode: String,
    val contentCardCtaType: String,
    val pageSource: String,
    val contentVariant: String,
    val contentCanvas: String,
    val ctaButtonAvailable: String,
    val challengeProgress: String,
    override val eventName: String,
    override val eventCategory: AnalyticCategory
): AnalyticsObject {

        /**
         * Recomputed on every read into eleven entries. contentIndex is turned into text (2
         * becomes "2"), and pageSource is sent as page_view.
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
                "challenge_progress" to challengeProgress
            )
}
