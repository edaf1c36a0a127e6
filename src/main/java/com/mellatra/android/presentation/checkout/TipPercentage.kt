/*
 * Fixed tip rates stored as fractions, ranging from 0.0 to 0.20.
 */
package com.mellatra.android.presentation.checkout

enum class TipPercentage(val percentage: Double) {
    ZERO_PERCENT(0.0),
    TEN_PERCENT(0.10),
    FIFTEEN_PERCENT(0.15),
    TWENTY_PERCENT(0.20)
}
