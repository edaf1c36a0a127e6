/*
 * Models the email opt-in choice as an account event, putting its own attributes on top of the
 * parent's.
 */
package com.mellatra.android.data.analytic.model

data class OptinEmailEvent(
    override val eventName: String = "optin_email",
    override val userId: String? = null,
    val emailOptinSelection: Boolean?,
    val isSignUp: Boolean = false
) : MyAccountEvent() {

    override val customAttributes: Map<String, String> get() {
        // A null selection is sent as the text "null"; on a shared key, these entries replace the
        // parent's.
        return super.customAttributes + mutableMapOf(
            "email_opt_selection" to emailOptinSelection.toString(),
            "email_opt_in_source" to if (isSignUp) "signup" else "profile"
        )
    }
}
