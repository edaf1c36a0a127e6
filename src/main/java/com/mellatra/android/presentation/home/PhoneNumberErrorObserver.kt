package com.mellatra.android.presentation.home

import com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel
import kotlinx.coroutines.flow.collectLatest

/**
 * Phone number error flow observation:
 * sends a PhoneChanged("0") event to the view model whenever the watcher's error flow emits true.
 */

internal suspend fun PhoneNumberVerificationFragment.observePhoneNumberErrors() {
    // collectLatest cancels the handling of an earlier value when a newer one arrives. A false
    // emission sends nothing.
    phoneNumberFormattingTextWatcher
        ?.phoneNumberErrorFlow
        ?.collectLatest { hasError ->
            if (hasError) {
                // Every true emission sends PhoneChanged("0") again, even if the value is
                // repeated.
                viewModel.onEvent(
                    PhoneNumberVerificationViewModel.PhoneVerificationEvent.PhoneChanged("0")
                )
            }
        }
}
