/*
 * Two-value enum naming the colors a positive button may use.
 */
package com.mellatra.android.presentation.error

enum class PositiveButtonColors {
    BLACK,
    GREEN
}
