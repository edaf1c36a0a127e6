/*
 * Request body for a subscription update, with Gson mapping each property to its wire key.
 */
package com.mellatra.android.data.profile.ss2

import com.google.gson.annotations.SerializedName

/**
 * Only profileId, sent under the key mPid, is required; every other field defaults to null, and
 * Gson by default leaves null properties out of the JSON, so a caller sends just the fields it
 * sets. Timestamps are sent as strings.
 */
data class ProfileSubscriptionUpdateBody(
    @SerializedName("mPid") val profileId: String,
    @SerializedName("email") val email: String? = null,
    @SerializedName("emailSubscribe") val emailSubscribe: Boolean? = null,
    @SerializedName("pushSubscribe") val pushSubscribe: Boolean? = null,
    @SerializedName("firstSubscribeSource") val firstSubscribeSource: String? = null,
    @SerializedName("firstSubscribeCampaign") val firstSubscribeCampaign: String? = null,
    @SerializedName("firstSubscribeTimestamp") val firstSubscribeTimestamp: String? = null,
    @SerializedName("resubscribeSource") val resubscribeSource: String? = null,
    @SerializedName("resubscribeCampaign") val resubscribeCampaign: String? = null,
    @SerializedName("resubscribeTimestamp") val resubscribeTimestamp: String? = null
)
