/*
 * On click, applies the custom tip from the bottom sheet to the checkout fragment: it updates the
 * tip from the field's raw text, marks the custom option selected, shows the amount on the
 * checkout screen, stores it as the previous custom tip and logs the confirmation.
 */
package com.mellatra.android.presentation.checkout

import com.google.android.material.button.MaterialButton
import com.mellatra.android.R
import com.mellatra.android.databinding.FragmentCustomTippingBottomSheetBinding
import com.mellatra.android.presentation.error.ErrorButtonBehavior
import com.mellatra.android.util.asMonetary

class ConfirmCustomTipButtonBehavior(
    private val fragment: CheckoutFragment,
    private val bottomSheetBinding: FragmentCustomTippingBottomSheetBinding,
    private val tipAmount: Double,
    private val button: MaterialButton
) : ErrorButtonBehavior {

    override fun onButtonClick() {
        val amountString = bottomSheetBinding.customTipEditText.text.toString()

        fragment.updateTipAmount(amountString)
        val checkoutBinding = fragment.binding
        fragment.checkSelectedTip(checkoutBinding, CheckoutFragment.TipOptions.CUSTOM.tipOption)
        // The label formats the constructor's tipAmount with asMonetary, while the update above is
        // given the field's raw text.
        checkoutBinding.customTipDisplayedText.text = String.format(button.resources.getString(R.string.custom_tip), tipAmount.asMonetary())
        fragment.previousCustomTipAmount = tipAmount
        fragment.checkoutViewModel.confirmCustomPickupTipOptionAnalytics()
    }
}
