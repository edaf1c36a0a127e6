/*
 * Three-value enum naming the order-type dialog's pickup, delivery and dismiss buttons.
 */
package com.mellatra.android.presentation.error

enum class SelectOrderTypeDialogButtonType {
    PICKUP_BUTTON,
    DELIVERY_BUTTON,
    DISMISS_BUTTON
}
