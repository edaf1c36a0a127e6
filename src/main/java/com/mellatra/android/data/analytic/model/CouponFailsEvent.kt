/*
 * Builds the analytics record sent when a coupon fails to apply. The record carries the rejected
 * code, the error text and where the code was entered. Its attribute map is rebuilt on each read,
 * and the reported coupon_code depends on the error text.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class CouponFailsEvent(
  val errorMessage: String,
  val attemptedCoupon: String,
  val couponInputSource: String,
  val couponInputType: String,
  override val eventName: String = "coupon_fail",
  override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER,
) : AnalyticsObject {

  override val customAttributes: Map<String, String>
    get() {
      val result = mutableMapOf<String, String>()
      result["attempted_coupon"] = attemptedCoupon
      result["error_message"] = errorMessage
      // A failed coupon has no discount, so this is always the literal text "null".
      result["coupon_discount"] = "null"
      // Source and type are lowercased, so "MANUAL" and "manual" report the same.
      result["coupon_input_source"] = couponInputSource.lowercase()
      result["coupon_input_type"] = couponInputType.lowercase()
      result["event_category"] = "$eventCategory"
      // Only an "Invalid Code" error, in any case such as "invalid code", blanks coupon_code to
      // "null". Any other error, such as "Expired", reports the attempted code itself.
      when (errorMessage.equals("Invalid Code", ignoreCase = true)) {
        true -> result["coupon_code"] = "null"
        false -> result["coupon_code"] = attemptedCoupon
      }
      return result
    }
}
