/*
 * Pairs a Branch open event with its creation time and counts it as expired once more than 30 days
 * have passed since then.
 */
package com.mellatra.android.data.analytic

import com.mellatra.android.data.analytic.model.BranchOpenEvent
import java.time.Instant
import java.time.temporal.ChronoUnit

data class BranchCampaignAttribution(
    val branchOpenEvent: BranchOpenEvent,
    val createdAtMillis: Long,
) {
    fun isExpired(): Boolean {
        val now = Instant.now()
        return Instant.ofEpochMilli(createdAtMillis)
            .plus(30, ChronoUnit.DAYS)
            .isBefore(now)
    }
}
