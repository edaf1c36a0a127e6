/*
 * Describes the add_coupon event, turning the coupon code, discount, screen and input details into
 * string attributes under a fixed enhanced_commerce category.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.data.order.model.Coupon

/**
 * - event_name: "add_coupon"
 * - event_category: "enhanced_commerce"
 * - screen_name: (String)
 * - coupon_code: (String)
 * - coupon_discount: (Double)
 * - coupon_input_type: (String, lowercased)
 * - coupon_input_source: (String, lowercased)
 */
data class AddCouponEvent(
    val coupon: Coupon,
    val couponDiscount: Double,
    val screeName: String,
    val couponInputSource: String,
    val couponInputType: String,
    override val eventName: String = "add_coupon",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    /**
     * The map is rebuilt on each read. The discount goes through Double.toString, so 5.0 becomes
     * "5.0". lowercase() ignores the device locale, so "Manual" always becomes "manual".
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            "screen_name" to screeName,
            "event_category" to "enhanced_commerce",
            "coupon_code" to coupon.couponCode,
            "coupon_discount" to couponDiscount.toString(),
            "coupon_input_source" to couponInputSource.lowercase(),
            "coupon_input_type" to couponInputType.lowercase()
        )
}
