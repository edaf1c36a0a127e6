package com.mellatra.android.data.analytic

/**
 * Interface for the analytics object
 */

interface AnalyticsObject {
    /**
     * Implementations supply a name, category and string-only custom attributes.
     */
    val eventName: String
    val eventCategory: AnalyticCategory
    val customAttributes: Map<String, String>
}
