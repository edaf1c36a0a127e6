package com.mellatra.android.presentation.checkout.order

/**
 * Enumerates all possible values for OrderStatus field.
 */
enum class OrderStatus {
  /**
   * Declaration order sets ordinal values, so reordering changes ordinal and compareTo.
   */
  NOT_CREATED,
  CREATED,
  IN_PROGRESS,
  COMPLETED,
  CANCELLED,
  ACTIVE,
  FAILED,
  PENDING,
  SCHEDULED,
  ORDER_TIMEOUT
}
