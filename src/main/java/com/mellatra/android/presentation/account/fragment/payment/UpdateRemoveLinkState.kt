/*
 * Maps a card-deletion result onto the payment card screen. An error restores the buttons and
 * opens a retry dialog. Loading swaps the buttons for a spinner. Success navigates to the payment
 * methods list.
 */
package com.mellatra.android.presentation.account.fragment.payment

import android.view.View
import androidx.navigation.fragment.findNavController
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.payment.model.CreditCard
import com.mellatra.android.data.repository.UIResult
import com.mellatra.android.databinding.FragmentPaymentCardBinding
import com.mellatra.android.presentation.error.GenericDialogKey
import com.mellatra.android.util.hide
import com.mellatra.android.util.navigateSafely
import com.mellatra.android.util.setNavigationResultListener
import com.mellatra.android.util.show

/**
 * Updates the UI state for the remove link operation.
 */
private fun PaymentCardFragment.updateRemoveLinkState(
    result: UIResult<Boolean>,
    binding: FragmentPaymentCardBinding,
    card: CreditCard,
) {
    // A Loading result whose loading flag is false leaves every view as it is.
    when (result) {
        is UIResult.Error -> {
            // Brings back the controls that were hidden during loading, so the user can act again.
            show(binding.newCardPaymentSaveButton, binding.removeLink)
            hide(binding.spinnerLayout.spinner)
            // The listener is registered before the dialog opens, so a positive tap under
            // DELETE_CARD_RETRY_DIALOG retries deletion of this same card.
            setNavigationResultListener(id = R.id.new_card_payment_fragment, key = GenericDialogKey.DELETE_CARD_RETRY_DIALOG, onPositiveButtonClick = { cardPaymentViewModel.deleteCard(card) })
            findNavController().navigate(
                GenericDialogNavGraphDirections.showGenericDialog(
                    title = getString(R.string.uh_oh),
                    message = result.error,
                    positiveButtonText = getString(R.string.retry),
                    requestKey = GenericDialogKey.DELETE_CARD_RETRY_DIALOG
                )
            )
        }

        is UIResult.Loading -> if (result.loading) {
            // INVISIBLE keeps the button's space, so the layout does not shift while the spinner
            // shows.
            binding.newCardPaymentSaveButton.visibility = View.INVISIBLE
            hide(binding.removeLink)
            show(binding.spinnerLayout.spinner)
        }

        is UIResult.Success -> navigateSafely(
            findNavController(),
            R.id.action_global_payment_methods_fragment
        )
    }
}
