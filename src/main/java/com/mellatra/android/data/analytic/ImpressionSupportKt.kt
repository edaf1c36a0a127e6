/*
 * Registers a scroll listener on the text view. Whenever the view is visible on screen and the
 * shared throttle allows, it publishes the menu category and runs the callback.
 */
@file:JvmName("ImpressionSupportKt")

package com.mellatra.android.data.analytic

import android.graphics.Rect
import android.widget.TextView
import com.mellatra.android.data.menu.MenuCategory

fun TextView.impressionScrollListener(menuCategory: MenuCategory, impression: () -> Unit) {
    viewTreeObserver.addOnScrollChangedListener {
        if (getGlobalVisibleRect(Rect()) && isShown) {
            if (ImpressionSupport.validImpression()) {
                ImpressionSupport.setImpression(menuCategory)
                impression()
            }
        }
    }
}
