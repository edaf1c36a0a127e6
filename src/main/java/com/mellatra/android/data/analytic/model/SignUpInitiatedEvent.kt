/*
 * Analytics event for starting sign-up, adding the login method to the inherited account
 * attributes, where it overrides any same-named key.
 */
package com.mellatra.android.data.analytic.model

data class SignUpInitiatedEvent(
    val loginMethod: String,
    override val userId: String?,
    override val eventName: String = "sign_up_initiated"
) : MyAccountEvent() {
    override val customAttributes: Map<String, String>
        get() = super.customAttributes + mutableMapOf("login_method" to loginMethod)
}
