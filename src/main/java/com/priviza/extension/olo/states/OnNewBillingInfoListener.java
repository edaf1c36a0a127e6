package com.priviza.extension.olo.states;

/**
 * Told when new billing information has been chosen. PaymentState stores and carries it.
 */
public interface OnNewBillingInfoListener {
    void onNewBillingInfo();
}
