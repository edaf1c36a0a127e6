/*
 * Handles a user id update: a non-empty id fetches profile and recent orders, while an empty or
 * null id clears analytics profile ids and content-card state.
 */
package com.mellatra.android.application

import com.mellatra.android.util.FirebaseCrashlyticsUtils

class InitObserversProfileAction(
    private val activity: MainActivity,
) {

    suspend operator fun invoke(userId: String?) {
        if (!userId.isNullOrEmpty()) {

            if (!activity.isGetProfileCalled) {
                activity.viewModel.getProfileData("GET")
                activity.homeViewModel.getRecentOrders()
            } else {
                // Consuming the flag skips only one fetch, so the next non-empty id fetches again.
                activity.isGetProfileCalled = false
            }
        } else {
            FirebaseCrashlyticsUtils.setAnalyticsProfileId("")
            FirebaseCrashlyticsUtils.setSSMAProfileId("")

            // The first empty id after load only clears isFirstLoad, so no logout cleanup runs.
            if (activity.isUserLoggedIn && !activity.isFirstLoad) {
                activity.isUserLoggedIn = false
                if (activity.contentCardViewModel.isSubscribedToContentCards()) {
                    activity.contentCardViewModel.unsubscribeToContentCardFeed()
                }
                activity.contentCardViewModel.resetContentCardFlags()
            }
            activity.isFirstLoad = false
        }
    }
}
