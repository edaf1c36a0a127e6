/*
 * Pairs two required flags for email and push subscription state.
 */
package com.mellatra.android.data.profile.ss2

data class SubscriptionAttributes (
    val emailSubscribe: Boolean,
    val pushSubscribe: Boolean
)
