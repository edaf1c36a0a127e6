package com.mellatra.android.util

import android.content.Context

/**
 * Screen-reader state and the small amount of navigation context that lets the menu screen decide
 * where TalkBack focus goes when it is reached from another screen.
 */
object AccessibilityUtils {

    private var plpTopBarAccessibilityEnabled = false

    /**
     * The screen the user came from and the screen being opened, for example
     * ("BAG SCREEN", "PLP SCREEN"); null when not set.
     */
    private var navStackForAccessibility: Pair<String, String>? = null

    fun isTalkBackOn(context: Context): Boolean = context.isScreenReaderOn()

    /**
     * True when the menu top bar should take part in TalkBack navigation (set when the menu is
     * opened from a hero card).
     */
    val isPlpTopBarAccessibilityEnabled: Boolean
        get() = plpTopBarAccessibilityEnabled

    fun setPlpTopBarAccessibilityEnabled(enabled: Boolean) {
        plpTopBarAccessibilityEnabled = enabled
    }

    fun getNavStackForAccessibility(): Pair<String, String>? = navStackForAccessibility

    fun setNavStackForAccessibility(navStack: Pair<String, String>) {
        navStackForAccessibility = navStack
    }

    /**
     * Forgets the navigation context and the top bar flag once the menu screen has used them.
     */
    fun resetAccessibilityFlag() {
        navStackForAccessibility = null
        plpTopBarAccessibilityEnabled = false
    }
}
