/*
 * Resumes the activity's Auth0 journey with the screen hint and, when present, the guest's email.
 */
package com.mellatra.android.application

import com.mellatra.android.data.order.model.GuestUserBody

class GetTokenForAccountCreateIfNeededAction(
    private val guestUserBody: GuestUserBody?,
    private val activity: MainActivity,
    private val screenHint: String
) {
    suspend operator fun invoke() {
        activity.resumeAuth0Journey(
            screenHint,
            if (guestUserBody?.email?.isNotEmpty() == true) {
                guestUserBody.email.toString()
            } else {
                ""
            }
        )
    }
}
