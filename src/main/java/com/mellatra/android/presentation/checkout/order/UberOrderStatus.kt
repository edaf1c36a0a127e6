/*
 * The constant names are lowercase, so name() returns them and valueOf() matches them exactly as
 * written.
 */
package com.mellatra.android.presentation.checkout.order

enum class UberOrderStatus {
  pending,
  pickup,
  dropoff,
  delivered,
  cancelled,
}
