/*
 * Marks the start of sign-in or sign-up, adding a fixed tri_bar screen name to MyAccountEvent's
 * attributes.
 */
package com.mellatra.android.data.analytic.model

data class SignInOrSignUpInitiatedEvent(
    override val userId: String?,
    override val eventName: String = "signin_or_signup_initiated"
) : MyAccountEvent() {

    override val customAttributes: Map<String, String>
        get() {
            return super.customAttributes + mutableMapOf("screen_name" to "tri_bar")
        }
}
