/*
 * Describes the add_utensils analytics event in the OTHER category. Its single attribute,
 * screen_name, is computed from the navigation state each time customAttributes is read.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsNavigationScreen
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.data.analytic.NavigationSupport

data class UtensilsOptInEvent(
    override val eventName: String = "add_utensils",
    override val eventCategory: AnalyticCategory = AnalyticCategory.OTHER
) : AnalyticsObject {

    /**
     * Reports the current screen name, using display labels for the bag and checkout screens.
     * */
    override val customAttributes: Map<String, String>
        get() = when (NavigationSupport.getCurrentScreenName()) {
            // Matching compares against each enum constant's toString() output. A screen recorded
            // as TRAY_DETAIL_DIALOG's string is reported as "My Bag", and CHECKOUT's as
            // "Checkout". Any other screen name passes through unchanged.
            AnalyticsNavigationScreen.TRAY_DETAIL_DIALOG.toString() -> mapOf("screen_name" to TRAY_DETAIL_DIALOG)
            AnalyticsNavigationScreen.CHECKOUT.toString() -> mapOf("screen_name" to CHECKOUT)
            else -> mapOf("screen_name" to NavigationSupport.getCurrentScreenName())
        }

    /**
     * These are the display labels substituted for the two recognized screens.
     */
    companion object {
        const val TRAY_DETAIL_DIALOG = "My Bag"
        const val CHECKOUT = "Checkout"
    }
}
