/*
 * Analytics event for picking a tip on pick-up, filed under the PICKUP category by default;
 * customAttributes is rebuilt from the constructor values on every read, so copies with changed
 * fields report their own values.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.data.analytic.MParticleCheckout

data class TipEvent(
    val locationId: String,
    val locationName: String,
    val pickupOption: String,
    val tipAmount: String,
    val tipText: String,
    override val eventName: String = "pickup_select_tip",
    override val eventCategory: AnalyticCategory = AnalyticCategory.PICKUP
) : AnalyticsObject {
    /**
     * The category entry comes from eventCategory.categoryName, so overriding eventCategory
     * changes it; "pickup_method" is written as a literal key, not a MParticleCheckout constant.
     */
    override val customAttributes: Map<String, String>
        get() = mapOf(
            MParticleCheckout.EVENT_CATEGORY to eventCategory.categoryName,
            MParticleCheckout.SHACK_LOCATION_ID to locationId,
            MParticleCheckout.SHACK_LOCATION_NAME to locationName,
            "pickup_method" to pickupOption,
            MParticleCheckout.TIP to tipAmount,
            MParticleCheckout.TIP_OPTION to tipText
        )
}
