/*
 * Turns a delivery-order-placed payload into two string maps for analytics. The full map is for
 * general tracking, and a smaller subset is for Optimizely. Both maps share the same keys for the
 * fields they have in common.
 */
package com.mellatra.android.data.analytic.model

import kotlin.collections.mapOf

/**
 * Flags are reported as "YES" or "NO", not "true" or "false".
 */
private fun Boolean.toYesNo(): String = if (this) "YES" else "NO"

/**
 * Tip and delivery fee are interpolated, so they are sent as their text form.
 */
fun DeliveryOrderPlacedPayload.toDefaultAttributes() = mapOf(
  "delivery_instructions" to deliveryInstructions.name,
  "has_driver_details" to hasDriverDetails.toYesNo(),
  "delivery_time" to deliveryTime,
  "is_next_available" to isNextAvailable.toYesNo(),
  "shack_location_name" to locationName,
  "shack_location_id" to locationId,
  "tip" to "$tip",
  "coupon_code" to couponCode,
  "transaction_id" to transactionId,
  "delivery_fee" to "$deliveryFee",
  "event_category" to customEventCategory
)

/**
 * Leaves out the driver-details, delivery-time, next-available, coupon and fee entries of the full
 * map.
 */
fun DeliveryOrderPlacedPayload.toOptimizelyAttributes() = mapOf(
  "delivery_instructions" to deliveryInstructions.name,
  "shack_location_name" to locationName,
  "shack_location_id" to locationId,
  "tip" to "$tip",
  "transaction_id" to transactionId,
  "event_category" to customEventCategory
)
