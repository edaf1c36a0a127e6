/*
 * Hides the main navigation host while the suspending preload job runs, then shows it again.
 */
package com.mellatra.android.application

import com.mellatra.android.util.hide
import com.mellatra.android.util.show

suspend fun removeAccountWithPreload(activity: MainActivity) {
    hide(activity.binding.mainNavHostFragment)
    activity.viewModel.executePreloadJob()
    show(activity.binding.mainNavHostFragment)
}
