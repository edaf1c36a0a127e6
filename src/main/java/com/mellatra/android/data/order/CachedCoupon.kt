/*
 * Holds a coupon code with its source, which defaults to manual entry, plus an optional card and
 * how the code was entered.
 */
package com.mellatra.android.data.order

import com.braze.models.cards.Card
import com.mellatra.android.presentation.checkout.CouponInputSource
import com.mellatra.android.presentation.checkout.CouponSource

class CachedCoupon(
    val couponCode: String,
    val source: CouponSource = CouponSource.MANUAL,
    val card: Card?,
    val couponInputSource: CouponInputSource
)
