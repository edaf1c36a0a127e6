/*
 * Sign-in start event for the account events, carrying a user id that may be null.
 */
package com.mellatra.android.data.analytic.model

data class SignInInitiatedEvent(
    override val userId: String?,
    override val eventName: String = "sign_in_initiated",
) : MyAccountEvent()
