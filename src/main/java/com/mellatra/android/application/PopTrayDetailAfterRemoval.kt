/*
 * Steps back once through the activity's back handling, but only when the current main navigation
 * fragment is a tray detail screen.
 */
package com.mellatra.android.application

import com.mellatra.android.presentation.checkout.traydetail.TrayDetailFragment

fun popTrayDetailAfterRemoval(activity: MainActivity) {
    // pop fragment TrayDetailFragment(Fragment) from stack
    activity.currentMainNavigationFragment?.let {
        if (it is TrayDetailFragment) {
            activity.onBackPressed()
        }
    }
}
