/*
 * Names the two refund outcomes: a full or a partial success.
 */
package com.mellatra.android.data.menu

enum class OrderRefundStatus {
    FULL_SUCCESS, PARTIAL_SUCCESS
}
