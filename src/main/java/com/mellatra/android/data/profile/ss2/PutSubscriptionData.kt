/*
 * Data block of an update reply, holding only the customer subscription object.
 */
package com.mellatra.android.data.profile.ss2

data class PutSubscriptionData(val customerSubscription: PutCustomerSubscription)
