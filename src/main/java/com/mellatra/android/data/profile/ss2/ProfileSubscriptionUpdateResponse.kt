/*
 * Envelope of a subscription update reply, shaped like the lookup reply but carrying
 * PutSubscriptionData as its data.
 */
package com.mellatra.android.data.profile.ss2

import com.mellatra.android.data.authentication.model.ss2.Metadata

data class ProfileSubscriptionUpdateResponse(
    val status: Int,
    val message: String,
    val metadata: Metadata,
    val data: PutSubscriptionData,
    val error: Error? = null
)
