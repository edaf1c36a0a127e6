/*
 * Bundles a waiver with the subtotal and a flag saying whether tier 3 has been reached.
 */
package com.mellatra.android.presentation.checkout.dto

internal data class DeliveryFeeWaiverPayload(val deliverFeeWaiver: DeliverFeeWaiver,
                                             val subtotal: Double,
                                             val hasReachedTier3: Boolean)
