/*
 * Reacts to product update results: success refreshes the fragment, an error is shown, and loading
 * does nothing.
 */
package com.mellatra.android.presentation.checkout.traydetail

import com.mellatra.android.data.repository.UIResult

import kotlinx.coroutines.flow.FlowCollector

class UpdateProductResultCollector(private val fragment: TrayDetailFragment) : FlowCollector<UIResult<Boolean>> {
    override suspend fun emit(value: UIResult<Boolean>) {
        when (value) {
            is UIResult.Success -> {
                // Clearing before refresh keeps the same success from triggering another refresh.
                fragment.trayDetailViewModel.clearUpdateProductResult()
                fragment.refreshFragment()
            }

            is UIResult.Error -> {
                // The stored result is cleared before the error is displayed, as on success.
                val error = value.error
                fragment.trayDetailViewModel.clearUpdateProductResult()
                fragment.displayError(error)
            }

            is UIResult.Loading -> {
            }
        }
    }
}
