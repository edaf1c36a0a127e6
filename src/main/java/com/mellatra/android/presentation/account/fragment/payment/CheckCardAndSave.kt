package com.mellatra.android.presentation.account.fragment.payment

/**
 * Checks whether the card is blocked, then saves a new card or updates the existing one.
 *
 * Includes null checks for payment method when updating existing card.
 */
private suspend fun PaymentCardFragment.checkCardAndSave() {
    // Check if card is blocked before proceeding with any operation
    if (cardPaymentViewModel.isCreditCardBlocked(rawCardNumber)) {
        displayBlockCreditCardBottomSheet()
        // Stops here so a blocked card is never saved or updated.
        return
    }

    // Checkout cards take the new-card session path even when isNewCard is false.
    if (args.isNewCard || args.comeFromCheckout) {
        initializeSessionForNewOrCheckoutCard()
    } else {
        // Safe null handling for payment method
        val paymentMethod = args.paymentMethod
        if (paymentMethod != null) {
            cardPaymentViewModel.updateCard(paymentMethod)
        }
    }
}
