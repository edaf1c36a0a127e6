/*
 * Holds the details of a placed delivery order, which both delivery_order_placed events turn into
 * string attribute maps.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.order.model.DropOffType

/**
 * Every field is required. Enum, boolean and numeric values go through the converters rather than
 * being sent as they are.
 */
data class DeliveryOrderPlacedPayload(
    val deliveryInstructions: DropOffType,
    val hasDriverDetails: Boolean,
    val deliveryTime: String,
    val isNextAvailable: Boolean,
    val locationName: String,
    val locationId: String,
    val tip: Double,
    val couponCode: String,
    val transactionId: String,
    val deliveryFee: Double,
    val customEventCategory: String,
)
