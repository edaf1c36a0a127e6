/*
 * Handles results of item removal and acts only on errors; success and loading values are ignored.
 */
package com.mellatra.android.presentation.checkout.traydetail

import androidx.navigation.fragment.findNavController

import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.repository.UIResult

import kotlinx.coroutines.flow.FlowCollector

class RemoveItemResultCollector(private val fragment: TrayDetailFragment) : FlowCollector<UIResult<String>> {
    override suspend fun emit(value: UIResult<String>) {
        if (value is UIResult.Error) {
            fragment.trayDetailViewModel.clearRemoveItemResult()
            // The stored result is cleared before the dialog opens, so the same error does not
            // stay pending in the view model, and the dialog's message is the raw error text.
            fragment.findNavController().navigate(
                GenericDialogNavGraphDirections.showGenericDialog(
                    title = fragment.getString(R.string.uh_oh),
                    message = value.error,
                    positiveButtonText = fragment.getString(R.string.ok_got_it)
                )
            )
        }
    }
}
