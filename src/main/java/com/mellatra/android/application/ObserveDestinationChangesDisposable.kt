/*
 * Compose effect cleanup that removes the given destination listener from the activity's main nav
 * controller when the effect is disposed.
 */
package com.mellatra.android.application

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

class ObserveDestinationChangesDisposable(
    private val activity: MainActivity,
    private val destinationListener: NavController.OnDestinationChangedListener
) : DisposableEffectResult {
    override fun dispose() {
        activity.mainNavController.removeOnDestinationChangedListener(destinationListener)
    }
}
