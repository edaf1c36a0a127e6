/*
 * Handles delete-product results for a TrayDetailFragment: both an error and a success first clear
 * the stored result in the view model, then either show the error or refresh the fragment; loading
 * emissions are ignored.
 */
package com.mellatra.android.presentation.checkout.traydetail

import com.mellatra.android.data.repository.UIResult
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteProductResultCollector(private val fragment: TrayDetailFragment): FlowCollector<UIResult<Boolean>> {
    override suspend fun emit(value: UIResult<Boolean>) {
        when (value) {
            is UIResult.Error -> {
                val uiError = value.error
                fragment.trayDetailViewModel.clearDeleteProductResult()

                // The error from the view model is passed on as is, unlike the add-to-tray path,
                // which shows a generic message.
                fragment.displayError(uiError)
            }

            is UIResult.Success -> {
                fragment.trayDetailViewModel.clearDeleteProductResult()
                fragment.refreshFragment()
            }

            is UIResult.Loading -> { }
        }
    }
}
