/*
 * Handles add-to-tray results for a TrayDetailFragment: an error shows a generic request-error
 * message, a success refreshes the fragment, and loading emissions are ignored.
 */
package com.mellatra.android.presentation.checkout.traydetail

import com.mellatra.android.R
import com.mellatra.android.data.repository.Result
import kotlinx.coroutines.flow.FlowCollector

internal class AddToTrayResultCollector(private val fragment: TrayDetailFragment): FlowCollector<Result<Boolean>> {
    override suspend fun emit(value: Result<Boolean>) {
        when (value) {
            is Result.Error -> {
                // The error's own payload is not used; the same string resource is shown for every
                // failure.
                val errorMessageToDisplay = fragment.getString(R.string.generic_request_error_message)
                fragment.displayError(errorMessageToDisplay)
            }

            is Result.Success -> fragment.refreshFragment()
            is Result.Loading -> { }
        }
    }
}
