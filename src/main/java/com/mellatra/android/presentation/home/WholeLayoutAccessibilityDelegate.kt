package com.mellatra.android.presentation.home

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * The whole menu row as TalkBack reads it: a button that opens the product. When it takes the
 * accessibility focus the row is scrolled to the middle of its list.
 */
class WholeLayoutAccessibilityDelegate(
    private val holder: ProductAdapter.ProductMenuHolderView
) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = android.widget.Button::class.java.name
    }

    override fun performAccessibilityAction(host: View, action: Int, args: android.os.Bundle?): Boolean {
        if (action == AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS) {
            holder.centerItemInParentRecycler(host)
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
