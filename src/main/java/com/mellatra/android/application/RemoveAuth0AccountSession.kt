/*
 * Signs the user out by clearing the login flag, account data, profile, card, guest contact, Braze
 * status and location, and by logging out of analytics. It then reruns the preload job with the
 * navigation host hidden and resets the drawer header to its signed-out form. Sign-out logging and
 * leaving a tray detail screen wait until the activity is resumed.
 */
package com.mellatra.android.application

import androidx.lifecycle.lifecycleScope
import com.mellatra.android.data.analytic.model.SignoutEvent
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailFragment
import com.mellatra.android.util.hide
import com.mellatra.android.util.show

suspend fun removeAuth0AccountSession(activity: MainActivity) {
    activity.isUserLoggedIn = false
    activity.viewModel.removeUserDataFromAccountManager()
    activity.accountOverviewViewModel.clearUserProfileData()
    activity.checkoutViewModel.clearCreditCard()
    activity.checkoutViewModel.clearGuestContactInfo()
    activity.contentCardViewModel.clearBrazeServiceStatus()
    activity.homeViewModel.resetCurrentLocation()
    activity.analytics.logout()
    hide(activity.binding.mainNavHostFragment)
    activity.viewModel.executePreloadJob()
    show(activity.binding.mainNavHostFragment)
    activity.binding.run {
        hide(
            mainMenu.userFullName,
            mainMenu.userNameInitials
        )
        activity.addDescriptionForDrawerHeader()
        activity.updateMyAccountAccessibility()
        show(mainMenu.signInHeaderButton)
        // The button and header layout become clickable again so sign-in can start from the
        // drawer.
        mainMenu.signInHeaderButton.isClickable = true
        mainMenu.drawerHeaderLayout.isClickable = true
    }
    // Runs only once the lifecycle is resumed, so the back press is not issued while the activity
    // is paused.
    activity.lifecycleScope.launchWhenResumed {
        val signoutEvent = SignoutEvent(null, "Sign Out", "sign_out - completed")
        activity.analytics.signOutLog(signoutEvent)
        activity.currentMainNavigationFragment?.let {
            if (it is TrayDetailFragment) {
                activity.onBackPressed()
            }
        }
    }
}
