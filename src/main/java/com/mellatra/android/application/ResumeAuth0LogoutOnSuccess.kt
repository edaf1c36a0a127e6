package com.mellatra.android.application

internal suspend fun MainActivity.resumeAuth0LogoutOnSuccess() {
    //clear order state if guest email is different from auth0 email
    if (accountOverviewViewModel.guestUserInfo?.email != viewModel.auth0Email) {
        // A null guest user info counts as a mismatch unless auth0Email is also null.
        accountOverviewViewModel.clearAllOrderState(true)
    }
    // Profile data is cleared whether or not the order state was.
    accountOverviewViewModel.clearUserProfileData()
    viewModel.clearForceLogoutAccount()
}
