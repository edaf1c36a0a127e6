/*
 * Describes the add_car_color event, sending a vehicle color and a caller-chosen category string
 * as its custom attributes.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

/**
 * - event_name: "add_car_color"
 * - vehicle_color (String)
 * - event_category (String)
 */
data class AddCarColorEvent(
    val vehicleColor: String,
    val customEventCategory: String,
    override val eventName: String = "add_car_color",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * The caller's string goes out as the event_category attribute, apart from eventCategory,
     * which defaults to OTHER. For example, "red" and "profile" give {vehicle_color=red,
     * event_category=profile}.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "vehicle_color" to vehicleColor,
            "event_category" to customEventCategory
        )
}
