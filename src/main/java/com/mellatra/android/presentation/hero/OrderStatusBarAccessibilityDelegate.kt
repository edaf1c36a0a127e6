/*
 * Accessibility delegate that makes the order status bar non-clickable for accessibility services:
 * it removes the click action, adds focus, and reads out the header title, the given address and
 * "Order details" on separate lines.
 */
package com.mellatra.android.presentation.hero

import android.view.View

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.mellatra.android.databinding.FragmentHeroPageBinding

internal class OrderStatusBarAccessibilityDelegate (private val binding: FragmentHeroPageBinding, private val address: String) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(v, info)
        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
        info.addAction(AccessibilityNodeInfoCompat.ACTION_FOCUS)
        info.isClickable = false
        // The title is read every time the node info is built, so the description follows the
        // header's current text.
        info.contentDescription =
            "${binding.overlayOrderStatusHeader.orderHeaderTitleTextView.text}\n${address}\nOrder details"
    }
}
