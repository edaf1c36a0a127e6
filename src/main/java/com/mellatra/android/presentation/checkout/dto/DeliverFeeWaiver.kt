/*
 * The delivery fee tier with the subtotal needed for tier 3; either may be null.
 */
package com.mellatra.android.presentation.checkout.dto

import com.mellatra.android.presentation.checkout.DeliveryFeeTier

internal data class DeliverFeeWaiver(
    val deliverFeeTier: DeliveryFeeTier?,
    val tier3SubTotalMinimum: Double?
)
