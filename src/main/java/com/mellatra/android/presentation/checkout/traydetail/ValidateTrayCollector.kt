/*
 * Handles tray validation results: loading toggles the animation, and success with a basket id may
 * move on.
 */
package com.mellatra.android.presentation.checkout.traydetail

import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.repository.Result

import kotlinx.coroutines.flow.FlowCollector

class ValidateTrayCollector(private val fragment: TrayDetailFragment) : FlowCollector<Result<Tray>> {
    override suspend fun emit(value: Result<Tray>) {
        // A success whose basket id is empty is treated like an error and ignored.
        if (value is Result.Success && value.data.basketId.isNotEmpty()) {
            fragment.trayDetailViewModel.resetTrayValidation()
            // The navigation happens only while the fragment flag is set, and the flag is cleared
            // first so a later success does not navigate twice.
            if (fragment.validatingTray) {
                fragment.validatingTray = false
                fragment.navigateToNextPage()
            }
        } else if (value is Result.Loading) {
            fragment.showLoadingAnimation(value.loading)
        }
    }
}
