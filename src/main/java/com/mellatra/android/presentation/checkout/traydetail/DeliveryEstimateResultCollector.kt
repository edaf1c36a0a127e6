/*
 * Reacts to the delivery-estimate result. Success and Error both reset that result in the view
 * model first. Success then marks the fragment as validating and starts tray validation. Loading
 * toggles the loading animation, and Error opens a generic dialog showing the error message.
 */
package com.mellatra.android.presentation.checkout.traydetail

import androidx.navigation.fragment.findNavController
import com.mellatra.android.GenericDialogNavGraphDirections
import com.mellatra.android.R
import com.mellatra.android.data.repository.UIResult
import kotlinx.coroutines.flow.FlowCollector

class DeliveryEstimateResultCollector(private val fragment: TrayDetailFragment) :
    FlowCollector<UIResult<Boolean>> {
    override suspend fun emit(value: UIResult<Boolean>) {
        when (value) {
            is UIResult.Success -> {
                fragment.trayDetailViewModel.resetDeliveryEstimateResult()
                // The flag is set before validateTray is called, so it is already true when
                // validation starts.
                fragment.validatingTray = true
                fragment.trayDetailViewModel.validateTray()
            }

            is UIResult.Loading -> {
                fragment.showLoadingAnimation(value.loading)
            }

            is UIResult.Error -> {
                fragment.trayDetailViewModel.resetDeliveryEstimateResult()
                val action = GenericDialogNavGraphDirections.showGenericDialog(
                    title = fragment.getString(R.string.uh_oh),
                    message = value.error,
                    positiveButtonText = fragment.getString(R.string.got_it)
                )
                fragment.findNavController().navigate(action)
            }
        }
    }
}
