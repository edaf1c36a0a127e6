package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

/**
 * Analytics event triggered when a user selects a pickup time.
 *
 * @property deliveryMode Customer's selected delivery mode
 * @property isNextAvailable Whether the selected time is the next available slot
 * @property pickUpTimeFrame Selected pickup time frame
 * @property customEventCategory Category of the analytics event
 * @property locationId Unique identifier of the selected location
 * @property locationName Display name of the selected location
 * @property pickUpDuration Duration of the pickup
 * @property eventName Event name, defaults to "pickup_time_selection"
 * @property eventCategory Analytics event category, defaults to OTHER
 */
data class PickUpTimeSelectionEvent(
    private val deliveryMode: String,
    private val isNextAvailable: String,
    private val pickUpTimeFrame: String,
    private val customEventCategory: String,
    private val locationId: String,
    private val locationName: String,
    private val pickUpDuration: String,
    override val eventName: String = "pickup_time_selection",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {
    /**
     * Each key is the attribute name the event is reported under, so renaming one changes the
     * reported data. customEventCategory goes out as "event_category" and is separate from the
     * eventCategory enum. Every value is a String, including isNextAvailable, so callers pass it
     * already formatted.
     */
    override val customAttributes: Map<String, String> get() =
        mapOf(
            "event_category" to customEventCategory,
            "delivery_mode" to deliveryMode,
            "shack_location_name" to locationName,
            "shack_location_id" to locationId,
            "is_next_available" to isNextAvailable,
            "pickup_timeframe" to pickUpTimeFrame,
            "pickup_duration" to pickUpDuration,
        )
}
