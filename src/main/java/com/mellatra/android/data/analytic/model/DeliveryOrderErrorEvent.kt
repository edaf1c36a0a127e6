/*
 * Models the delivery order error analytics event, reporting the error text and a caller-supplied
 * category string as custom attributes. The name and typed category are defaults that a caller may
 * override.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

/**
 * [DELIVERY] - delivery_order_error tag
 **/
data class DeliveryOrderErrorEvent(
    private val deliveryError: String,
    private val customEventCategory: String,
    override val eventName: String = "delivery_order_error",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {

    /**
     * Rebuilt on every read.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "delivery_error" to deliveryError,
            "event_category" to customEventCategory,
        )

}
