/*
 * Fills a text field's accessibility node with a fixed hint and, only when the layout has errors
 * enabled and a non-blank error, marks it invalid with that text.
 */
package com.mellatra.android.presentation.home

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.textfield.TextInputLayout

/**
 * Custom AccessibilityDelegate to announce validation errors on focus.
 */
class ErrorOnFocusAccessibilityDelegate(
    private val hintOrLabel: String,
    private val til: TextInputLayout,
) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat,
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.hintText = hintOrLabel
        // Trimming means a whitespace-only error such as "  " becomes empty and is not reported.
        val err = til.error?.toString()?.trim().orEmpty()
        if (til.isErrorEnabled && err.isNotEmpty()) {
            info.isContentInvalid = true
            info.error = err
        }
    }
}
