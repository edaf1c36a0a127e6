/*
 * Reports the payment method chosen at checkout to analytics. Google Pay uses a fixed label and a
 * card uses its token as the identifier. TraySupport.shouldTrackSelectedPayment decides whether
 * that identifier is reported; if it is, the identifier is recorded and a payment-info event with
 * delivery mode goes out.
 */
package com.mellatra.android.presentation.checkout

import com.mellatra.android.data.analytic.TraySupport
import com.mellatra.android.data.analytic.model.PaymentInfoEvent

internal fun CheckoutViewModel.selectedPaymentAnalyticsTask(isGooglePay: Boolean) {
    val paymentId = if (isGooglePay) "Google Pay"
    else creditCard.value.token
    // A blank card token skips both the gate and the event.
    if (paymentId.isNotBlank() && TraySupport.shouldTrackSelectedPayment(paymentId)) {
        TraySupport.trackSelectedPayment(paymentId)
        val paymentInfoEvent =
            if (isGooglePay) {
                PaymentInfoEvent(
                    "Google Pay",
                    deliveryMode = currentTray.value.deliveryMode.name,
                )
            } else {
                PaymentInfoEvent(
                    creditCard.value.cardType.type,
                    creditCard.value.nickname,
                    deliveryMode = currentTray.value.deliveryMode.name,
                )
            }
        // Always sent as chosen at checkout, whatever the constructor default.
        analytics.addPaymentInfo(paymentInfoEvent.copy(comeFromCheckout = true))
    }
}
