/*
 * For a login that has a customer id, sets the user id attribute to an empty value if the user
 * lacks it. In either case, it then suspends two seconds and removes the attribute.
 */
package com.mellatra.android.data.analytic

import com.mparticle.identity.IdentityApiResult
import com.mellatra.android.data.analytic.model.UserAttribute.USER_ID
import kotlinx.coroutines.delay

internal suspend fun mParticleLoginUserId(
    isSignUp: Boolean,
    customerId: String?,
    result: IdentityApiResult,
    analytics: MParticleAnalytics
) {
    if (!isSignUp && customerId.isNullOrEmpty().not()) {
        if (USER_ID.externalKey !in result.user.userAttributes) {
            analytics.setUserAttribute(USER_ID, "")
        }
        delay(2_000)
        analytics.removeUserAttribute(USER_ID)
    }
}
