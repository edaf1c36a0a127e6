/*
 * Wraps a placed-order payload as an analytics event named delivery_order_placed in the OTHER
 * category, with defaults that callers can override.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class DeliveryPlaceOrderEvent(
    private val payload: DeliveryOrderPlacedPayload,
    override val eventName: String = "delivery_order_placed",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
    ) : AnalyticsObject {
    /**
     * Rebuilt from the payload on each read through toDefaultAttributes. The map is never stored
     * on the event.
     */
    override val customAttributes: Map<String, String>
        get() = payload.toDefaultAttributes()
}
