package com.mellatra.android.presentation.checkout.order

/**
 * Enumerates all possible values for OrderCustomerStatus field.
 */
enum class OrderCustomerStatus {
  /**
   * Declaration order sets ordinal values, so reordering changes ordinal and compareTo.
   */
  PENDING,
  FLAGGED,
  READY_FOR_PICKUP,
  COMPLETE,
  FAILED
}
