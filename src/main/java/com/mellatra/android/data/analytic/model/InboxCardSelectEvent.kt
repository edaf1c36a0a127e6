/*
 * Models the selection of an inbox card as an analytics event whose name and category come from
 * the caller. Its attributes repeat the category name and add the card's identity, position,
 * coupon code and link text, all as strings.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class InboxCardSelectEvent(
    val inboxContentId: String,
    val inboxContentCategory: String,
    val inboxCount: Int,
    val inboxIndex: Int,
    val coupon_code: String,
    val link_text: String,
    override val eventName: String,
    override val eventCategory: AnalyticCategory,
    ) : AnalyticsObject {

    /**
     * Numbers become decimal strings; for example, inboxIndex 2 with inboxCount 5 gives "2" and
     * "5". The map is rebuilt on every read.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "event_category" to eventCategory.categoryName,
            "inbox_content_id" to inboxContentId,
            "inbox_content_category" to inboxContentCategory,
            "inbox_index" to inboxIndex.toString(),
            "inbox_count" to inboxCount.toString(),
            "coupon_code" to coupon_code,
            "link_text" to link_text
        )
}
