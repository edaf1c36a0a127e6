/*
 * Carries a profile's subscription update for Gson to write as JSON, with each property sent under
 * the key in its SerializedName annotation.
 */
package com.mellatra.android.data.profile

import com.google.gson.annotations.SerializedName

/**
 * Only profileId is required and every other field defaults to null; with Gson's default settings
 * null fields are left out, so a caller sends only what it sets.
 */
data class ProfileSubscriptionUpdateBody(
    @SerializedName("mPid") val profileId: String,
    @SerializedName("emailSubscribe") val emailSubscribe: Boolean? = null,
    @SerializedName("pushSubscribe") val pushSubscribe: Boolean? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("firstSubscribeSource") val firstSubscribeSource: String? = null,
    @SerializedName("firstSubscribeCampaign") val firstSubscribeCampaign: String? = null,
    @SerializedName("firstSubscribeTimestamp") val firstSubscribeTimestamp: String? = null,
    @SerializedName("resubscribeSource") val resubscribeSource: String? = null,
    @SerializedName("resubscribeCampaign") val resubscribeCampaign: String? = null,
    @SerializedName("resubscribeTimestamp") val resubscribeTimestamp: String? = null
)
