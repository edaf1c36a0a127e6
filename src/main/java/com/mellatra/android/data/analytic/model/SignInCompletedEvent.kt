/*
 * Records a completed sign-in; the login method is merged over MyAccountEvent's attributes and
 * wins on any key clash.
 */
package com.mellatra.android.data.analytic.model

data class SignInCompletedEvent(
    val loginMethod: String,
    override val userId: String?,
    override val eventName: String = "sign_in_completed"
) : MyAccountEvent() {
    override val customAttributes: Map<String, String>
        get() {
            return super.customAttributes + mutableMapOf("login_method" to loginMethod)
        }
}
