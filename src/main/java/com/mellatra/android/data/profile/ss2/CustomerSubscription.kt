/*
 * Groups a customer's subscription attributes with resubscription and first-subscription details,
 * all three required.
 */
package com.mellatra.android.data.profile.ss2

data class CustomerSubscription(val subscriptionAttributes: SubscriptionAttributes,val reSubscriptionDetails: ReSubscriptionDetails, val firstSubscriptionDetails: FirstSubscriptionDetails)
