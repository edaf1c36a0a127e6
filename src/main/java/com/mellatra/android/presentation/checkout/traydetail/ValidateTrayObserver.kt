/*
 * Suspends while the validation flow is collected, so the caller must own the coroutine.
 */
package com.mellatra.android.presentation.checkout.traydetail

class ValidateTrayObserver(private val fragment: TrayDetailFragment) {
    suspend fun observe() {
        fragment.trayDetailViewModel.validateTray.collect(
            ValidateTrayCollector(fragment)
        )
    }
}
