/*
 * When the view model reports the first launch of the day and a login at launch, reports the login
 * to analytics and records today as the launch date.
 */
package com.mellatra.android.application

import com.mellatra.android.data.authentication.model.UserAuthData
import com.mellatra.android.data.repository.UIResult
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class UpdateAnalyticsAction(
    private val uiResult: UIResult<UserAuthData>,
    private val activity: MainActivity,
    private val successListener: LoginSuccessProfileListener,
) {
    suspend operator fun invoke() {
        // Callers must pass a Success; any other UIResult fails the cast.
        val result = (uiResult as UIResult.Success).data.result
        if (!activity.viewModel.isFirstLaunchOfTheDay()) return
        if (activity.viewModel.isLoggedInAtLaunch()) {
            activity.analyticsLoginFromCustomersMe(result, successListener)
            // The stored date is eight digits, year then month then day, with no separators.
            val formatter = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.getDefault())
            val today = LocalDateTime.now().format(formatter)
            activity.viewModel.setLaunchDate(today)
        }
    }
}
