package com.mellatra.android.presentation.menu

/**
 * Told when a category title of the menu scrolls into view, so the menu's impression is tracked.
 */
interface MenuImpressionListener {
    fun impression()
}
