package com.mellatra.android.presentation.checkout

/**
 * Identifies the entry point from which a coupon code was provided to the
 * checkout coupon flow.
 *
 * - [NOTIFICATION_CENTER]: the code came from the notification center.
 * - [CHECKOUT]: the code was entered on the checkout.
 * - [PROMOS_OFFER_PAGE]: the code came from the promos offer page.
 */
enum class CouponInputSource {
  /**
   * This records the entry screen, while CouponSource records how the code was obtained.
   */
  NOTIFICATION_CENTER,
  CHECKOUT,
  PROMOS_OFFER_PAGE,
}
