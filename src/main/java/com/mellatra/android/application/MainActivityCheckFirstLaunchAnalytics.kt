/*
 * Sends login analytics only on the first launch of the day with a user logged in at launch, then
 * stores the current date through the view model. The email is used as the name, and the sign-up
 * flag comes from the view model's Auth0 value.
 */
package com.mellatra.android.application

import com.mellatra.android.data.analytic.Analytics
import com.mellatra.android.data.authentication.model.UserData
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.util.isScreenReaderOn
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking

internal suspend fun MainActivity.checkFirstLaunchAnalytics(
    result: UIResult<UserData>,
    successListener: Analytics.LoginSuccessListener
) {
    // The result must be a Success; a null user or email ends the function with nothing logged and
    // no date saved.
    val userName = (result as UIResult.Success<UserData>).data.user?.email ?: return
    if (viewModel.isFirstLaunchOfTheDay()) {
        if (viewModel.isLoggedInAtLaunch()) {
            analytics.login(
                name = userName,
                customerId = null,
                phoneNumber = "",
                isSignUp = (viewModel.isAuth0SignUp == 1),
                isVoiceAccessibilityEnabled = isScreenReaderOn(applicationContext),
                successListener = successListener
            )
            // The date is saved as eight digits: year, then month, then day.
            val formatter = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.getDefault())
            val currentDate = LocalDateTime.now().format(formatter)
            runBlocking { viewModel.setLaunchDate(currentDate) }
        }
    }
}
