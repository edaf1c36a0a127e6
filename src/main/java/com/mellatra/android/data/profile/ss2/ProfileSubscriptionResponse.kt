/*
 * Mirrors a subscription lookup reply and turns it into the profile layer's own
 * ProfileSubscriptionResponse, keeping only four values from the nested customer subscription.
 */
package com.mellatra.android.data.profile.ss2

import com.mellatra.android.data.authentication.model.ss2.Metadata
import com.mellatra.android.data.profile.ProfileSubscriptionResult

data class ProfileSubscriptionResponse(
    val status: Int,
    val message: String,
    val metadata: Metadata,
    val data: Data,
    val error: Error? = null
)

/**
 * Passes the email and push subscribe flags, then the first-subscribe campaign and the resubscribe
 * campaign, to ProfileSubscriptionResult in that positional order; status, message, metadata and
 * error are dropped.
 */
fun ProfileSubscriptionResponse.mapToProfileSubscriptionResponseSS2(): com.mellatra.android.data.profile.ProfileSubscriptionResponse {
    return com.mellatra.android.data.profile.ProfileSubscriptionResponse(
        ProfileSubscriptionResult(
            this.data.customerSubscription.subscriptionAttributes.emailSubscribe,
            this.data.customerSubscription.subscriptionAttributes.pushSubscribe,
            this.data.customerSubscription.firstSubscriptionDetails.firstSubscribeCampaign,
            this.data.customerSubscription.reSubscriptionDetails.resubscribeCampaign
        )
    )
}
