package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

/**
 * Analytics event triggered when a user selects a pickup method for their order.
 *
 * @property pickUpMethod Selected pickup method
 * @property locationName Display name of the selected location
 * @property locationId Unique identifier of the selected location
 * @property locationCity City name of the selected location
 * @property customEventCategory Category of the analytics event
 * @property eventName Event name, defaults to "pickup_type_select"
 * @property eventCategory Analytics event category, defaults to OTHER
 *
 * @see PickUpTimeSelectionEvent
 */
data class PickUpTypeEvent(
    val pickUpMethod: String,
    val locationName: String,
    val locationId: String,
    val locationCity: String,
    val customEventCategory: String,
    override val eventName: String = "pickup_type_select",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {
    /**
     * The "shack_location_name" and "shack_location_id" keys match those in
     * PickUpTimeSelectionEvent, so one location reads the same across both events. Values are
     * passed through as given, with no trimming or defaulting, so an empty string is sent as
     * empty.
     */
    override val customAttributes: Map<String, String> get() =
        mapOf(
            "pickup_method" to pickUpMethod,
            "shack_location_name" to locationName,
            "shack_location_id" to locationId,
            "shack_city" to locationCity,
            "event_category" to customEventCategory,
        )
}
