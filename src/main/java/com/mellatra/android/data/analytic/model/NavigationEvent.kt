/*
 * Screen-view analytics event. Its attribute map always holds the category and a title-cased
 * current screen name, and adds the previous screen and both screen types only when they are
 * non-null.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject

data class NavigationEvent(
    private val currentScreen: String,
    private val previousScreen: String?,
    private val currentScreenType: String?,
    private val previousScreenType: String?,
    override val eventName: String = "screen_view",
    override val eventCategory: AnalyticCategory = AnalyticCategory.NAVIGATION
) : AnalyticsObject {

    override val customAttributes: Map<String, String> get() = buildMap {

        put("event_category", eventCategory.categoryName)
        put("screen_name", toTitleCase(currentScreen))

        // The previous screen is sent as given, not title-cased.
        previousScreen?.let {
            put("screen_name_prev", it)
        }
        currentScreenType?.let {
            put("screen_type", it)
        }
        previousScreenType?.let {
            put("screen_type_prev", it)
        }
    }

    /**
     * Swaps two raw names for fixed labels, then lowercases, splits on underscores and capitalizes
     * each word. For example, "MENU_CATEGORY" becomes "Menu Category" and "TRAY_DETAIL_DIALOG"
     * becomes "Cart".
     */
    private fun toTitleCase(screenName: String): String {
        var screenName = screenName
        if (screenName == "USER_ALLERGENS")
            screenName ="Allergies"
        else if (screenName == "TRAY_DETAIL_DIALOG")
            screenName = "Cart"
        return screenName.lowercase()
            .split("_")
            .joinToString(" ") { word ->
                word.replaceFirstChar { it.titlecase() }
            }
    }
}
