/*
 * Sorts delivery tiers by ascending subtotalMinimum; compareValues ranks null before any value,
 * should that field allow null.
 */
package com.mellatra.android.presentation.checkout

import com.mellatra.android.data.location.DeliveryTier

class NavigateToFeeDetailsBottomSheetComparator : Comparator<DeliveryTier> {

    override fun compare(
        tier: DeliveryTier,
        tier2: DeliveryTier
    ) = compareValues(
        tier.subtotalMinimum,
        tier2.subtotalMinimum
    )
}
