/*
 * Records the user's choice of a pickup location as the event "pickup_location_select" in the
 * OTHER category, carrying the location's name, id, selection type and a caller-chosen category as
 * string attributes.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class PickUpLocationSelectEvent(
        private val locationName: String,
        private val locationId: String,
        private val locationAddress: String,
        private val locationCity: String,
        private val selectionType: LocationSelectionType = LocationSelectionType.LIST,
        private val customEventCategory: String,
        override val eventName: String = "pickup_location_select",
        override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * The enum contributes its selectionType string rather than its name, and the map is recreated
     * on each access.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
                "shack_location_name" to locationName,
                "shack_location_id" to locationId,
                "selection_type" to selectionType.selectionType,
                "event_category" to customEventCategory
        )
}
