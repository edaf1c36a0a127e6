package com.mellatra.android.presentation.checkout

/**
 * Identifies where a coupon was redeemed from.
 *
 * - [MANUAL]: user typed the coupon code manually
 * - [CONTENT_CARD]: coupon came from a content card
 */
enum class CouponSource {
  /**
   * This records how the code was obtained, not the entry screen.
   */
  MANUAL,
  CONTENT_CARD,
}
