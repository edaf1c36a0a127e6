/*
 * Handles an auth result in one of two ways, chosen by isAuth0SignUpActive. During an active Auth0
 * flow it clears the flags and logs login analytics with a sign-up or sign-in listener. It then
 * stores the phone state on the activity and may open phone verification. Otherwise it runs
 * UpdateAnalyticsAction with a profile listener and waits for it.
 */
package com.mellatra.android.application

import android.view.Gravity
import com.mellatra.android.data.analytic.model.LogEvent
import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.util.ui.PhoneNumberVerificationUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun MainActivity.handleUserAuthResult(
    scope: CoroutineScope,
    uiResult: UIResult<UserAuthData>
) {
    // Both flags are cleared first, so a later result takes the else branch unless the flag is set
    // again.
    if (isAuth0SignUpActive) {
        isPhoneNumberVerificationLaunched = false
        isAuth0SignUpActive = false
        (uiResult as UIResult.Success<UserAuthData>).data.communicationResponse?.data?.isPhoneVerified?.let { isPhoneVerified ->
            if (isPhoneVerified == 1) {
                analytics.setLogEvent(LogEvent(null, "phone_number_verified"))
            }
        }
        if (viewModel.isAuth0SignUp == 1) {
            isSignupCalled = true
            analyticsLoginFromCustomersMe(
                userData = uiResult.data.result,
                successListener = LoginSuccessSignUpListener(this@handleUserAuthResult, uiResult.data.result)
            )
        } else {
            isSignupCalled = false
            analyticsLoginFromCustomersMe(
                userData = uiResult.data.result,
                successListener = LoginSuccessSignInListener(this@handleUserAuthResult, uiResult.data.result)
            )
        }
        isPhoneVerified = uiResult.data.communicationResponse?.data?.isPhoneVerified
        isPhoneNoDuplicate = uiResult.data.communicationResponse?.data?.isPhoneNoDuplicate
        val data = uiResult.data.communicationResponse?.data
        if (viewModel.getOtpVerificationFlow() == true) {
            // Verification is skipped when the phone is not marked unverified, is not a duplicate,
            // and has a number. For example, isPhoneVerified null, isPhoneNoDuplicate 0 and a
            // non-blank number return here.
            if ((isPhoneVerified != 0) && (isPhoneNoDuplicate != 1) &&
                (uiResult.data.result.phoneNumber?.isNotBlank() == true)
            ) {
                return
            }

            // The screen opens unless the error message contains "Denied" (case ignored) or the
            // screen is already launched.
            if (!PhoneNumberVerificationUtil.getPhoneNumberVerificationErrorMessage(uiResult.data.communicationResponse)
                    .contains("Denied", true) && !isPhoneNumberVerificationLaunched
            ) {
                binding.drawerLayout.closeDrawer(Gravity.START)
                isPhoneNumberVerificationLaunched = true
                // The third argument is true when the response has no duplicate flag. The fourth
                // is true only for a non-password grant flow with a number that is not a
                // duplicate.
                launchPhoneNumberVerificationScreen(
                    isSignupCalled,
                    uiResult.data.result.phoneNumber.orEmpty(),
                    data?.isPhoneNoDuplicate == null,
                    !viewModel.getGrantFlowType().contains("password", true) && isPhoneNoDuplicate == 0
                )
            }
        }
    } else {
        // await suspends this function until the analytics update finishes.
        scope.async {
            UpdateAnalyticsAction(
                uiResult = uiResult,
                activity = this@handleUserAuthResult,
                successListener = LoginSuccessProfileListener(this@handleUserAuthResult)
            )()
        }.await()
    }
}
