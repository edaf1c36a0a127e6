/*
 * Orders delivery tiers by their subtotalMinimum in ascending order, smallest minimum first, for
 * sorting.
 */
package com.mellatra.android.data.location

import java.util.Comparator

class DeliveryTierSubtotalComparator<T> : Comparator<DeliveryTier> {
    override fun compare(first: DeliveryTier, second: DeliveryTier): Int = compareValues(first.subtotalMinimum, second.subtotalMinimum)
}
