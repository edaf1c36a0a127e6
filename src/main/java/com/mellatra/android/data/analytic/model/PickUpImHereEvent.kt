/*
 * Builds the analytics event sent when a pickup customer reports arrival, labelling the location's
 * name, id and city along with the delivery mode. Unless overridden, the name defaults to
 * pickup_im_here and the category to OTHER.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class PickUpImHereEvent(
    private val locationName: String,
    private val locationId: String,
    private val locationCity: String,
    private val deliveryMode: String,
    private val customEventCategory: String,
    override val eventName: String = "pickup_im_here",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {
    /**
     * event_category comes from customEventCategory, not from eventCategory. So a caller can keep
     * the default OTHER and still send any category text.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "shack_location_name" to locationName,
            "shack_location_id" to locationId,
            "shack_city" to locationCity,
            "delivery_mode" to deliveryMode,

            "event_category" to customEventCategory
        )
}
