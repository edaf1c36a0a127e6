package com.mellatra.android.presentation.checkout

import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.analytic.model.PaymentInfoEvent
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.data.payment.model.CreditCard

internal fun CheckoutViewModel.selectedPaymentAnalyticsTask(isGooglePay: Boolean) {
    // These casts throw if creditCard or currentTray holds null or another type.
    val paymentId = if (isGooglePay) "Google Pay"
    else (creditCard.value as CreditCard).token
    // Blank tokens are never tracked; TraySupport both gates and records each payment id.
    if (paymentId.isNotBlank() && TraySupport.shouldTrackSelectedPayment(paymentId)) {
        TraySupport.trackSelectedPayment(paymentId)
        val paymentInfoEvent =
            if (isGooglePay) {
                PaymentInfoEvent(
                    "Google Pay",
                    deliveryMode = (currentTray.value as Tray).deliveryMode.name,
                )
            } else {
                PaymentInfoEvent(
                    (creditCard.value as CreditCard).cardType.type,
                    (creditCard.value as CreditCard).nickname,
                    deliveryMode = (currentTray.value as Tray).deliveryMode.name,
                )
            }
        // Always sent as chosen at checkout, whatever the constructor default.
        analytics.addPaymentInfo(paymentInfoEvent.copy(comeFromCheckout = true))
    }
}
