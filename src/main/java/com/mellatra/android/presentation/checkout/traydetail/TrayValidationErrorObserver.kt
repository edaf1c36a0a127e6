/*
 * Suspends while the tray validation error flow is collected, so the caller must own the
 * coroutine.
 */
package com.mellatra.android.presentation.checkout.traydetail

class TrayValidationErrorObserver(private val fragment: TrayDetailFragment) {
    suspend fun observe() {
        fragment.trayDetailViewModel.trayValidationErrorDialog.collect(
            TrayValidationErrorCollector(fragment)
        )
    }
}
