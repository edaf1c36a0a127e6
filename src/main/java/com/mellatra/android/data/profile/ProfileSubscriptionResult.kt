/*
 * Gson model of a profile's email and push subscription flags, plus two campaign names that may be
 * null.
 */
package com.mellatra.android.data.profile

import com.google.gson.annotations.SerializedName

data class ProfileSubscriptionResult(
    @SerializedName("emailSubscribe")
    val emailSubscribe: Boolean,
    @SerializedName("pushSubscribe")
    val pushSubscribe: Boolean,
    @SerializedName("firstSubscribeCampaign")
    val firstSubscribeCampaign: String? = null,
    @SerializedName("resubscribeCampaign")
    val resubscribeCampaign: String? = null
)
