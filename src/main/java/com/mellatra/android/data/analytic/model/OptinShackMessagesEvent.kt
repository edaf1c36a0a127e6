/*
 * Models the shack-messages opt-in as an account event that adds no attributes of its own.
 */
package com.mellatra.android.data.analytic.model

data class OptinShackMessagesEvent(
    override val eventName: String = "optin_shack_messages",
    override val userId: String?
) : MyAccountEvent() {
}
