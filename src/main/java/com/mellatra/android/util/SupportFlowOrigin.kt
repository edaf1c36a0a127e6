/*
 * Holds three origin values: order history and two order-tracking variants.
 */
package com.mellatra.android.util

enum class SupportFlowOrigin {
    ORDER_HISTORY,
    ORDER_TRACKING,
    DELIVERY_ORDER_TRACKING
}
