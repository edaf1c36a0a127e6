/*
 * Records a sign-out from the profile page on Android.
 */
package com.mellatra.android.data.analytic.model

/**
 * signoutEvent follows the defaulted eventName, so keeping the default means passing signoutEvent
 * by name.
 */
data class SignoutEvent(
    override val userId: String?,
    override val eventName: String = "Sign Out",
    val signoutEvent: String
) : MyAccountEvent() {
    override val customAttributes: Map<String, String>
        get() {
            return super.customAttributes + mutableMapOf(
                "platform" to "android",
                "sign_out" to signoutEvent,
                "source_page" to "profile"
            )
        }
}
