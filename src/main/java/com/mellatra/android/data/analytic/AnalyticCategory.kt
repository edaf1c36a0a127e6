package com.mellatra.android.data.analytic

/**
 * Standardized analytics categories used to group events.
 */
enum class AnalyticCategory(val categoryName: String) {
    /**
     * Names use mixed casing, so they must be matched exactly as written.
     */
    DELIVERY("Delivery"),
    ENHANCED_ECOMMERCE("enhanced_ecommerce"),
    MY_ACCOUNT("My Account"),
    NAVIGATION("navigation"),
    OTHER("Other"),
    PICKUP("Pickup"),
    CUSTOME("custom")
}
