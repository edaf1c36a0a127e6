package com.mellatra.android.presentation.home

/**
 * What the phone verification screen is told to do next by its view model: show an error (and
 * close the screen when [ShowError.shouldFinish]), open the code entry, switch to the
 * number-already-linked state, or go on to payment once the number is verified.
 */
sealed class PhoneVerificationAction {
    data class ShowError(val shouldFinish: Boolean) : PhoneVerificationAction()
    object OpenNormalFlow : PhoneVerificationAction()
    object ShowDuplicateFlow : PhoneVerificationAction()
    object NavigatePayment : PhoneVerificationAction()
}
