/*
 * Declares the two refund states an order can be in: full or partial.
 */
package com.mellatra.android.data.menu.menu_ss2

enum class OrderRefundStatusSS2 {
    FULLY_REFUNDED,
    PARTIALLY_REFUNDED
}
