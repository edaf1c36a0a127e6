/*
 * Records a first subscription's source, campaign and timestamp, each optional and null by
 * default.
 */
package com.mellatra.android.data.profile.ss2

data class FirstSubscriptionDetails (val firstSubscribeSource: String? = null, val firstSubscribeCampaign: String? = null, val firstSubscribeTimestamp: String? = null)
