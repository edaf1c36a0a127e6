/*
 * Maps each delivery mode to the label sent as the delivery_mode attribute.
 */
package com.mellatra.android.data.analytic.model

enum class LocationSearchEventDeliveryMode(val identifier: String) {
    DELIVERY("Delivery"),
    PICKUP("Pickup")
}
