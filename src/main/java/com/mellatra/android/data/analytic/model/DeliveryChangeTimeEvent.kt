/*
 * Records a change of the delivery time as an analytics event with two string attributes.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class DeliveryChangeTimeEvent(
  val deliveryTime: String,
  val customEventCategory: String,
  override val eventName: String = "change_delivery_time",
  override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {

  /**
   * The event_category attribute takes the caller's customEventCategory text, not the
   * eventCategory enum.
   */
  override val customAttributes: Map<String, String>
    get() = mapOf(
      "delivery_time" to deliveryTime,
      "event_category" to customEventCategory
    )
}
