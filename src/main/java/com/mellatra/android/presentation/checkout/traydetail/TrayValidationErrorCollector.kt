/*
 * Turns tray validation errors into a generic dialog and picks what happens when it is dismissed.
 * A null value is ignored, and any other value first resets the view model's errors. The branch is
 * chosen by exact equality of the message with a localized string resource, so a server or view
 * model message that differs from the resource text in the current locale falls to the last
 * branch. Each branch registers a result listener on the tray detail destination before it
 * navigates, using the same request key it passes to the dialog so the result reaches that
 * listener.
 */
package com.mellatra.android.presentation.checkout.traydetail

import androidx.navigation.fragment.findNavController

import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.presentation.error.GenericDialogArguments
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.util.setNavigationResultListener

import kotlinx.coroutines.flow.FlowCollector

class TrayValidationErrorCollector(private val fragment: TrayDetailFragment) : FlowCollector<GenericDialogArguments?> {
    override suspend fun emit(value: GenericDialogArguments?) {
        // `value` and `args` are the same non-null object inside this block.
        value?.let { args ->
            fragment.trayDetailViewModel.resetTrayValidationErrors()
            // Resetting errors first keeps a repeated delivery of this value from opening a second
            // dialog while this one is showing.
            when (value.message) {
                fragment.getString(R.string.estimate_time_error_message) -> {
                    // The listener is registered before navigating so the dialog's result reaches
                    // this fragment. Whether the dialog is left by its button or closed, timeslots and
                    // estimates are reset.
                    fragment.setNavigationResultListener(
                        R.id.tray_detail_fragment,
                        key = GenericDialogKey.INVALID_ADVANCE_TIME_DIALOG,
                        onPositiveButtonClick = { fragment.resetTimeslotsAndEstimates() },
                        null,
                        onCloseButtonClick = { fragment.resetTimeslotsAndEstimates() }
                    )
                    fragment.findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            title = value.title ?: fragment.getString(R.string.uh_oh),
                            message = value.message,
                            positiveButtonText = value.positiveButtonText ?: fragment.getString(R.string.ok_got_it),
                            requestKey = GenericDialogKey.INVALID_ADVANCE_TIME_DIALOG
                        )
                    )
                }
                // Example: a message equal to the shack closed string lands here, and both the
                // button and close paths reset errors and move to checkout.
                fragment.getString(R.string.shack_closed_error_message) -> {
                    fragment.setNavigationResultListener(
                        R.id.tray_detail_fragment,
                        key = GenericDialogKey.SHACK_CLOSED_DIALOG,
                        onPositiveButtonClick = { fragment.resetValidationErrorsAndNavigateToCheckout() },
                        null,
                        onCloseButtonClick = { fragment.resetValidationErrorsAndNavigateToCheckout() },
                    )
                    // The message has matched a non-null resource string here, so it needs no
                    // fallback, unlike the last branch.
                    fragment.findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            title = value.title ?: fragment.getString(R.string.uh_oh),
                            message = value.message,
                            positiveButtonText = value.positiveButtonText ?: fragment.getString(R.string.ok_got_it),
                            requestKey = GenericDialogKey.SHACK_CLOSED_DIALOG
                        )
                    )
                }
                else -> {
                    // Any other message, null included, sends the user home on either button or
                    // close.
                    fragment.setNavigationResultListener(
                        R.id.tray_detail_fragment,
                        key = GenericDialogKey.OTHER_VALIDATION_ERRORS_DIALOG,
                        onPositiveButtonClick = { fragment.resetValidationErrorsAndGoBackToHome() },
                        null,
                        onCloseButtonClick = { fragment.resetValidationErrorsAndGoBackToHome() },
                    )
                    // Only here can the message be null, so the generic request error text stands
                    // in for it.
                    fragment.findNavController().navigate(
                        GenericDialogNavGraphDirections.showGenericDialog(
                            title = args.title ?: fragment.getString(R.string.uh_oh),
                            message = args.message ?: fragment.getString(R.string.generic_request_error_message),
                            positiveButtonText = args.positiveButtonText ?: fragment.getString(R.string.ok_got_it),
                            requestKey = GenericDialogKey.OTHER_VALIDATION_ERRORS_DIALOG
                        )
                    )
                }
            }
        }
    }
}
