/*
 * Suspends while collecting the view model's current tray, so it must run in a coroutine the
 * caller owns.
 */
package com.mellatra.android.presentation.checkout.traydetail

class CurrentTrayObserver(private val fragment: TrayDetailFragment) {
    suspend fun observe() {
        fragment.trayDetailViewModel.currentTray().collect(
            CurrentTrayCollector(fragment)
        )
    }
}
