/*
 * Describes the analytics event for placing a pickup order. Ten string fields are set at
 * construction and, being private, are read only through customAttributes, under fixed snake_case
 * keys. The event name and the OTHER category are defaults that a caller can override.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class PickUpPlaceOrderEvent(
    private val locationName: String,
    private val locationId: String,
    private val locationAddress: String,
    private val locationCity: String,
    private val couponName: String,
    private val transactionId: String,
    private val customEventCategory: String,
    private val isNextAvailable: String,
    private val pickUpTimeFrame: String,
    private val pickUpDuration: String,
    override val eventName: String = "pickup_place_order",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {
    /**
     * This is a computed getter, so every read builds a new map from the current fields. The ten
     * keys are distinct, so no entry overwrites another. Values pass through unchanged;
     * isNextAvailable is already a String here, so it is not converted.
     */
    override val customAttributes: Map<String, String>
        get() = mutableMapOf(
            "shack_location_name" to locationName,
            "shack_location_id" to locationId,
            "shack_address" to locationAddress,
            "shack_city" to locationCity,
            "coupon_name" to couponName,
            "transaction_id" to transactionId,
            "event_category" to customEventCategory,
            "is_next_available" to isNextAvailable,
            "pickup_timeframe" to pickUpTimeFrame,
            "pickup_duration" to pickUpDuration
        )
}
