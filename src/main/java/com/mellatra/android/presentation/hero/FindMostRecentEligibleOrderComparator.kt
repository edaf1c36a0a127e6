/*
 * Sorts order summaries newest first by comparing b's timePlacedIso with a's; compareValues ranks
 * null lowest, so the swapped arguments place null times last.
 */
package com.mellatra.android.presentation.hero

import com.mellatra.android.data.menu.OrderSummaryResult

internal class FindMostRecentEligibleOrderComparator : Comparator<OrderSummaryResult> {
    override fun compare(a: OrderSummaryResult, b: OrderSummaryResult): Int {
        return compareValues(
            b.dates.timePlacedIso,
            a.dates.timePlacedIso
        )
    }
}
