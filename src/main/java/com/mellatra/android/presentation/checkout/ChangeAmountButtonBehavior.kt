/*
 * Error-button action that hands a click to the checkout fragment's custom tipping bottom sheet
 * setup.
 */
package com.mellatra.android.presentation.checkout

import com.mellatra.android.presentation.error.ErrorButtonBehavior

class ChangeAmountButtonBehavior (
    private val fragment: CheckoutFragment
) : ErrorButtonBehavior {

    override fun onButtonClick() {
        fragment.setUpCustomTippingBottomSheet()
    }
}
