/*
 * Records a completed sign-up and reports its method under login_method.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.util.Constants
import com.mellatra.android.util.getCurrentDate

data class SignUpCompletedEvent(
    val signUpMethod: String,
    override val userId: String?,
    override val eventName: String = "sign_up_completed"
) : MyAccountEvent() {
    /**
     * Set at construction; because it sits outside the constructor, equals and hashCode ignore it
     * and customAttributes omits it.
     */
    val accountCreationDate: String = getCurrentDate(Constants.YYYY_MM_DD_FORMAT)
    override val customAttributes: Map<String, String>
        get() {
            return super.customAttributes + mutableMapOf("login_method" to signUpMethod)
        }
}
