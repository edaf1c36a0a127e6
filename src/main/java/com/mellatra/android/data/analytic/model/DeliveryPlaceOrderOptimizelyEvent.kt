/*
 * Uses the same event name and category defaults as DeliveryPlaceOrderEvent, but exposes the
 * payload through the Optimizely attribute conversion.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class DeliveryPlaceOrderOptimizelyEvent(
    private val payload: DeliveryOrderPlacedPayload,
    override val eventName: String = "delivery_order_placed",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {
    /**
     * Computed on each read through toOptimizelyAttributes. This is the only code that differs
     * from DeliveryPlaceOrderEvent.
     */
    override val customAttributes: Map<String, String>
        get() = payload.toOptimizelyAttributes()
}
