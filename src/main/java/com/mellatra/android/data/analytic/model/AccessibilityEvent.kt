/*
 * Describes an analytics event named accessibility_service_enabled by default, filed under OTHER,
 * whose custom attributes come from MParticleCheckout each time they are read.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.data.analytic.MParticleCheckout

data class AccessibilityEvent(
    override val eventName: String = "accessibility_service_enabled",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {
    override val customAttributes: Map<String, String>
        get() = MParticleCheckout.accessibilityCustomAttributes()
}
