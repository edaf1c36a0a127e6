/*
 * Analytics event for a forgot-password action, carrying the optional user id.
 */
package com.mellatra.android.data.analytic.model

data class ForgotPasswordEvent(
    override val userId: String?,
    override val eventName: String = "forgot_password"
) : MyAccountEvent()
