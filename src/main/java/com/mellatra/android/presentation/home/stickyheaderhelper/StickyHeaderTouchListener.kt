/*
 * Turns taps on the pinned header drawn by MenuCategoryStickyHeaderDecoration into a category
 * callback. A DOWN inside the decoration's headerRect is intercepted so the rest of the gesture
 * reaches onTouchEvent. An UP still inside the rect tells the decoration and reports the category
 * name at the current header position.
 */
package com.mellatra.android.presentation.home.stickyheaderhelper

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.mellatra.android.presentation.home.MenuCategoryAdapter

class StickyHeaderTouchListener(
    private val adapter: MenuCategoryAdapter,
    private val decoration: MenuCategoryStickyHeaderDecoration,
    private val onCategoryHeaderClicked: (String) -> Unit
) : RecyclerView.OnItemTouchListener {

    /**
     * Set only by a DOWN; it decides whether later events of the gesture are handled here.
     */
    private var downOnHeader = false

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.action != MotionEvent.ACTION_DOWN) return false
        downOnHeader = decoration.headerRect.contains(e.x.toInt(), e.y.toInt())
        // Returning true makes RecyclerView send the rest of this gesture to onTouchEvent.
        return downOnHeader // intercept so we can handle UP
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (!downOnHeader) return

        when (e.action) {
            MotionEvent.ACTION_UP -> {
                // Releasing outside the header is not a tap, but the flag is still cleared below.
                if (decoration.headerRect.contains(e.x.toInt(), e.y.toInt())) {
                    val headerPos = decoration.currentHeaderPosition
                    if (headerPos != RecyclerView.NO_POSITION) {
                        decoration.onHeaderTapped(rv)
                        onCategoryHeaderClicked(adapter.getCategoryNameAt(headerPos))
                    }
                }
                downOnHeader = false
            }
            MotionEvent.ACTION_CANCEL -> downOnHeader = false
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // A child taking over the gesture ends any pending header tap.
        if (disallowIntercept) downOnHeader = false
    }
}
