/*
 * Holds optional resubscription source, campaign and timestamp, all defaulting to null.
 */
package com.mellatra.android.data.profile.ss2

data class ReSubscriptionDetails(
    val resubscribeSource: String? = null,
    val resubscribeCampaign: String? = null,
    val resubscribeTimestamp: String? = null
)
