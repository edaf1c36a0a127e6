/*
 * Passes the converted login result, its phone number or empty text, and the stored opt-in and
 * social sign-in values to the profile subscription update.
 */
package com.mellatra.android.application

import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.authentication.model.toUserData

fun updateProfileSubscriptionJob(activity: MainActivity, result: UserAuthData.UserAuthResult) {
    activity.authenticationViewModel.createOrUpdateProfileSubscriptionAuth0(
        result.toUserData(), result.phoneNumber.orEmpty(), activity.viewModel.isAuth0OptInEmail,
        true, activity.isSocialSignIn, activity.socialSignInType
    )
}
